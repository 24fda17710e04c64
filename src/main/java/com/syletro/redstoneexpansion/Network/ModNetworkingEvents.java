/*
 * Registers server-side handlers for the five client-to-server edit payloads. Each handler
 * resolves the block entity at the payload's position through getReachableBlockEntity, which gives
 * null unless the chunk is loaded and the sending player can reach the block. The value is applied
 * only when the entity has the type that payload targets, so a null or mismatched entity is
 * ignored without any reply. Values reach the setters exactly as decoded.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.redstoneexpansion.BlockEntity.MagnetHopperBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.PulserBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.RelayChestBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.WirelessReceiverBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.WirelessTransmitterBlockEntity;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ModNetworkingEvents {
    public static void initialize() {
        // 服务端接收 UpdateChannelPayload 的逻辑
        ServerPlayNetworking.registerGlobalReceiver(
                UpdateChannelPayload.TYPE, (payload, context) -> {
                    BlockEntity be = getReachableBlockEntity(context.player(), payload.pos());

                    // 按方块实体类型设置信道
                    if (be instanceof WirelessTransmitterBlockEntity transmitter) {
                        transmitter.setChannel(payload.channel());
                    } else if (be instanceof WirelessReceiverBlockEntity receiver) {
                        receiver.setChannel(payload.channel());
                    } else if (be instanceof RelayChestBlockEntity chest) {
                        chest.setChannel(payload.channel());
                    }
                }
        );

        // 服务端接收 UpdateOutputPayload 的逻辑（中继箱出入切换）
        ServerPlayNetworking.registerGlobalReceiver(
                UpdateOutputPayload.TYPE, (payload, context) -> {
                    BlockEntity be = getReachableBlockEntity(context.player(), payload.pos());

                    // Only relay chests take this payload; any other entity at pos leaves it
                    // unused.
                    if (be instanceof RelayChestBlockEntity chest) {
                        chest.setOutput(payload.output());
                    }
                }
        );

        // 服务端接收 UpdatePulseIntervalPayload 的逻辑（脉冲器间隔更新）
        ServerPlayNetworking.registerGlobalReceiver(
                UpdatePulseIntervalPayload.TYPE, (payload, context) -> {
                    BlockEntity be = getReachableBlockEntity(context.player(), payload.pos());
                    if (be instanceof PulserBlockEntity pulser) {
                        pulser.setPulseInterval(payload.interval());
                    }
                }
        );

        // 服务端接收 UpdateDialPowerPayload 的逻辑（红石拨盘输出更新）
        ServerPlayNetworking.registerGlobalReceiver(
                UpdateDialPowerPayload.TYPE, (payload, context) -> {
                    BlockEntity be = getReachableBlockEntity(context.player(), payload.pos());
                    // Same pattern as the handlers above: the power value is passed on unchanged.
                    if (be instanceof RedstoneDialBlockEntity dial) {
                        dial.setOutputPower(payload.power());
                    }
                }
        );

        // 服务端接收 UpdateMagnetRadiusPayload 的逻辑（磁力漏斗半径更新）
        ServerPlayNetworking.registerGlobalReceiver(
                UpdateMagnetRadiusPayload.TYPE, (payload, context) -> {
                    BlockEntity be = getReachableBlockEntity(context.player(), payload.pos());
                    if (be instanceof MagnetHopperBlockEntity hopper) {
                        hopper.setRadius(payload.radius());
                    }
                }
        );
    }

    /**
     * isLoaded is tested first so no lookup is made in an unloaded chunk. canInteractWithBlock
     * with 1.0 allows one block beyond the player's normal interaction range.
     */
    private static BlockEntity getReachableBlockEntity(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        if (!level.isLoaded(pos) || !player.canInteractWithBlock(pos, 1.0)) {
            return null;
        }
        return level.getBlockEntity(pos);
    }
}
