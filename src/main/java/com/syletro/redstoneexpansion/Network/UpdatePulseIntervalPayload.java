/*
 * Carries a block position and a pulse interval as a custom network payload. CODEC writes the
 * position with the block-position codec and then the interval as a variable-length int. It reads
 * them back in that same order into the record constructor, and type() returns the one shared
 * TYPE.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record UpdatePulseIntervalPayload(BlockPos pos, int interval) implements CustomPacketPayload{
    public static final Type<UpdatePulseIntervalPayload> TYPE = new Type<>(RedstoneExpansion.id("update_pulse_interval"));
    public static final StreamCodec<FriendlyByteBuf, UpdatePulseIntervalPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, UpdatePulseIntervalPayload::pos, ByteBufCodecs.VAR_INT, UpdatePulseIntervalPayload::interval,
            UpdatePulseIntervalPayload::new
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
