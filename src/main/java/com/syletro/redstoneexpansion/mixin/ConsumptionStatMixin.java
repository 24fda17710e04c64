/*
 * Turns item-use statistics into detector pulses at the start of every stat award. Only stats
 * whose value is an Item get past the checks. The player's UUID and that item go to each detector
 * in the shared ACTIVE_DETECTORS collection, and the detector's own emitPulse is the callback for
 * each side it reports.
 */
package com.syletro.redstoneexpansion.mixin;

import com.syletro.redstoneexpansion.BlockEntity.ConsumptionDetectorBlockEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 消耗侦测器集成 Mixin
 * <p>
 * 注入到 {@link ServerPlayer#awardStat(Stat, int)}，监听玩家消耗物品的行为。
 * 当玩家触发 {@code used} 统计时，遍历所有活动侦测器，
 * 若物品匹配配置，向对应方向发射红石脉冲。
 */
@Mixin(ServerPlayer.class)
public class ConsumptionStatMixin {

    @Inject(
            method = "awardStat(Lnet/minecraft/stats/Stat;I)V",
            at = @At("HEAD")
    )
    private void onAwardStat(Stat<?> stat, int count, CallbackInfo ci) {
        // Other stat types, such as blocks mined, return before the detector collection is read.
        if (stat.getType() != Stats.ITEM_USED) {
            return;
        }

        Object value = stat.getValue();
        if (!(value instanceof Item item)) {
            return;
        }

        // The double cast is needed because the mixin class is not a ServerPlayer subtype at
        // compile time. At runtime this is the player being awarded the stat.
        ServerPlayer player = (ServerPlayer) (Object) this;
        UUID playerUuid = player.getUUID();

        for (ConsumptionDetectorBlockEntity detector : ConsumptionDetectorBlockEntity.ACTIVE_DETECTORS) {
            detector.forEachMatchingSide(playerUuid, item, detector::emitPulse);
        }
    }
}
