/*
 * Clientbound packet, registered that way in ModPayloads, holding a block position and a radius.
 * CODEC writes pos with BlockPos.STREAM_CODEC and then radius as a VarInt, and reads them back in
 * that order into the constructor.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ChunkLoaderHighlightPayload(BlockPos pos, int radius) implements CustomPacketPayload {
    public static final Type<ChunkLoaderHighlightPayload> TYPE = new Type<>(
            RedstoneExpansion.id("chunk_loader_highlight")
    );

    /**
     * A VarInt takes one byte for 0..127, while a negative radius would take five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, ChunkLoaderHighlightPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ChunkLoaderHighlightPayload::pos,
            ByteBufCodecs.VAR_INT, ChunkLoaderHighlightPayload::radius,
            ChunkLoaderHighlightPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
