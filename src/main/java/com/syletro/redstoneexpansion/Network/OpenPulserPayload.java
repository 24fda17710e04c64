/*
 * Clientbound packet with a block position and a pulse interval. CODEC writes pos and then the
 * interval as a VarInt, so an interval of 20 takes one byte.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenPulserPayload(BlockPos pos, int interval) implements CustomPacketPayload {
    public static final Type<OpenPulserPayload> TYPE = new Type<>(
            RedstoneExpansion.id("open_pulser")
    );

    public static final StreamCodec<FriendlyByteBuf, OpenPulserPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenPulserPayload::pos,
            ByteBufCodecs.VAR_INT, OpenPulserPayload::interval,
            OpenPulserPayload::new
    );

    /**
     * Returns the same TYPE that ModPayloads registers with CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
