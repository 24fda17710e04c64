/*
 * Serverbound packet carrying a block position and a power value, encoded as pos then a VarInt.
 * ModNetworkingEvents hands power to RedstoneDialBlockEntity.setOutputPower only when pos holds
 * such an entity within the player's reach.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record UpdateDialPowerPayload(BlockPos pos, int power) implements CustomPacketPayload {
    public static final Type<UpdateDialPowerPayload> TYPE = new Type<>(
            RedstoneExpansion.id("update_dial_power")
    );

    public static final StreamCodec<FriendlyByteBuf, UpdateDialPowerPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, UpdateDialPowerPayload::pos,
            ByteBufCodecs.VAR_INT, UpdateDialPowerPayload::power,
            UpdateDialPowerPayload::new
    );

    /**
     * Returns the TYPE that ModPayloads registers for the serverbound direction.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
