/*
 * Keeps a static registry of input positions, grouped by channel number and then by dimension.
 * addInput builds the nested map and set on demand. removeInput prunes whatever it leaves empty,
 * the two getInputs overloads read one dimension or a whole channel, and clear drops everything.
 */
package com.syletro.redstoneexpansion.RelayChest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * 红石中继箱输入注册表。
 * <p>
 * 维护 频段号 → {维度ResourceKey → 输入箱坐标集合} 的映射。
 */
public final class RelayChestHelper {

    /** 频段号 → {维度ResourceKey → BlockPos集合} */
    private static final Map<Integer, Map<ResourceKey<Level>, Set<BlockPos>>> INPUTS = new HashMap<>();

    private RelayChestHelper() {}

    /**
     * Adding a position already in the set changes nothing, since each dimension holds a HashSet.
     */
    public static void addInput(int channel, ResourceKey<Level> dimension, BlockPos pos) {
        INPUTS.computeIfAbsent(channel, k -> new HashMap<>())
              .computeIfAbsent(dimension, k -> new HashSet<>())
              .add(pos);
    }

    public static void removeInput(int channel, ResourceKey<Level> dimension, BlockPos pos) {
        Map<ResourceKey<Level>, Set<BlockPos>> dimMap = INPUTS.get(channel);
        if (dimMap == null) return;
        Set<BlockPos> set = dimMap.get(dimension);
        if (set != null) {
            set.remove(pos);
            // Pruning empty sets here, and empty channels below, means getInputs(channel) gives
            // the empty map for a channel with no positions left, not a map of empty sets.
            if (set.isEmpty()) dimMap.remove(dimension);
        }
        if (dimMap.isEmpty()) INPUTS.remove(channel);
    }

    /**
     * 获取指定频段、指定维度的所有输入箱坐标（不可变视图）。
     *
     * @param channel   频段号
     * @param dimension 查询的维度
     */
    public static Set<BlockPos> getInputs(int channel, ResourceKey<Level> dimension) {
        Map<ResourceKey<Level>, Set<BlockPos>> dimMap = INPUTS.get(channel);
        if (dimMap == null) return Collections.emptySet();
        Set<BlockPos> set = dimMap.get(dimension);
        // The view is read-only but live, so later adds and removes for this channel and dimension
        // show through it.
        return set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
    }

    /**
     * 获取指定频段在所有维度下的完整输入映射。
     *
     * @return 维度ResourceKey → 坐标集合的 Map，频段不存在时返回空 Map
     */
    public static Map<ResourceKey<Level>, Set<BlockPos>> getInputs(int channel) {
        Map<ResourceKey<Level>, Set<BlockPos>> dimMap = INPUTS.get(channel);
        // Unlike the other overload, this returns the stored map itself, not a read-only view.
        return dimMap == null ? Collections.emptyMap() : dimMap;
    }

    public static void clear() {
        INPUTS.clear();
    }
}
