/*
 * Carries a block entity's data across a move in three steps that must run in this order. save
 * serialises the source entity and keys the tag by level and destination position. scheduleRestore
 * runs once the destination entity exists and marks that position, but only if a tag is waiting
 * there. processDeferred runs at the end of each server tick, loads each marked tag into the
 * entity now at that position and drops the tag. The two static, identity-keyed maps are the only
 * shared state, and clearAll empties both when the server stops.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

import org.slf4j.LoggerFactory;

/**
 * 移动方块实体延迟还原辅助类
 *
 * 移动方块时先暂存原始方块实体的 NBT（save），
 * 目标位置的方块实体就绪后登记待恢复（scheduleRestore），
 * 在服务器 tick 结束时调用 loadWithComponents 恢复数据（processDeferred）。
 */
public final class MovableBlockEntityHelper {

    private MovableBlockEntityHelper() {}

    // 每个 level 的待恢复 NBT（destPos → CompoundTag）
    private static final Map<ServerLevel, Map<BlockPos, CompoundTag>> PENDING =
            new IdentityHashMap<>();

    // 每个 level 的已就绪待恢复内部 BE 集合，等待下 tick 消化
    private static final Map<ServerLevel, Set<BlockPos>> SCHEDULED =
            new IdentityHashMap<>();

    /**
     * 移动前：序列化原始方块实体 NBT，暂存，等待目标就绪时恢复
     */
    public static void save(BlockEntity be, BlockPos destPos,
                             HolderLookup.Provider registries, ServerLevel level) {
        CompoundTag tag = be.saveWithFullMetadata(registries);
        // A second save to the same destination in the same level replaces the earlier tag.
        PENDING.computeIfAbsent(level, k -> new HashMap<>()).put(destPos, tag);
    }

    /**
     * 目标就绪：若有暂存的方块实体 NBT，加入 SCHEDULED 集合
     */
    public static void scheduleRestore(BlockEntity be) {
        // The instanceof test also fails on a null level, so entities not yet in a level, or on
        // the client, are skipped.
        if (!(be.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = be.getBlockPos();
        Map<BlockPos, CompoundTag> pending = PENDING.get(level);
        // A fresh entity that was never the target of a move has no tag and keeps its defaults.
        if (pending == null || !pending.containsKey(pos)) return;
        SCHEDULED.computeIfAbsent(level, k -> new HashSet<>()).add(pos);
    }

    /**
     * 下 tick 消化：调用 loadWithComponents 恢复方块实体 NBT
     *
     * 调用时机：ServerTickEvents.END_SERVER_TICK
     */
    public static void processDeferred(MinecraftServer server) {
        // Fast path for the common tick; any unscheduled PENDING entries stay until a later
        // scheduleRestore or clearAll.
        if (SCHEDULED.isEmpty()) return;

        for (ServerLevel level : server.getAllLevels()) {
            // Removing the set means each scheduled position is handled at most once per
            // scheduling.
            Set<BlockPos> scheduled = SCHEDULED.remove(level);
            if (scheduled == null) continue;

            Map<BlockPos, CompoundTag> pending = PENDING.get(level);
            if (pending == null) continue;

            HolderLookup.Provider registries = level.registryAccess();

            for (BlockPos pos : scheduled) {
                // The tag is removed before the checks below, so it is discarded even if the
                // entity turns out to be missing or of the wrong kind.
                CompoundTag tag = pending.remove(pos);
                if (tag == null) continue;

                BlockEntity be = level.getBlockEntity(pos);
                // Only entities implementing IMovableBlockEntity are restored; if another block
                // took the spot, its entity is left untouched.
                if (!(be instanceof IMovableBlockEntity)) continue;

                // try-with-resources closes the collector, which reports read problems under the
                // entity's problem path to the named logger.
                try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(
                        be.problemPath(), LoggerFactory.getLogger("RedstoneExpansion"))) {
                    TagValueInput input = TagValueInput.create(reporter, registries, tag);
                    be.loadWithComponents(input);
                }
                // Marks the restored data for saving; the entities' own setChanged sends it to clients.
                be.setChanged();
                // The neighbours were told of the fresh entity's defaults; they now read the restored data.
                level.updateNeighborsAt(pos, be.getBlockState().getBlock());
            }
        }
    }

    /** 服务器停止时清理所有暂存状态 */
    public static void clearAll() {
        PENDING.clear();
        SCHEDULED.clear();
    }

    /** 注册所有钩子 */
    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(MovableBlockEntityHelper::processDeferred);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> clearAll());
    }
}
