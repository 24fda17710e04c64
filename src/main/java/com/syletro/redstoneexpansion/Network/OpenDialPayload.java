/*
 * Clientbound packet holding a block position and an output power, encoded as pos then a VarInt
 * power. The decoder reads the two fields back in the same order.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenDialPayload(BlockPos pos, int power) implements CustomPacketPayload {
    public static final Type<OpenDialPayload> TYPE = new Type<>(
            RedstoneExpansion.id("open_dial")
    );

    public static final StreamCodec<FriendlyByteBuf, OpenDialPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenDialPayload::pos,
            ByteBufCodecs.VAR_INT, OpenDialPayload::power,
            OpenDialPayload::new
    );

    /**
     * TYPE links instances to the codec registered for them in ModPayloads.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
