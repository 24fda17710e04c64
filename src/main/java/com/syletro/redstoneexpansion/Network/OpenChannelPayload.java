/*
 * Clientbound packet holding a block position and a channel number. CODEC writes pos, then channel
 * as a VarInt, and decodes in that order into the constructor, so the field order here and in the
 * codec must agree.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenChannelPayload(BlockPos pos, int channel) implements CustomPacketPayload {
    public static final Type<OpenChannelPayload> TYPE = new Type<>(
            RedstoneExpansion.id("open_channel")
    );

    /**
     * 使用 StreamCodec 定义 Payload 的序列化规则 <br>
     * composite 支持将多个字段组合到一个复合的 Codec 中
     */
    public static final StreamCodec<FriendlyByteBuf, OpenChannelPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenChannelPayload::pos,
            ByteBufCodecs.VAR_INT, OpenChannelPayload::channel,
            OpenChannelPayload::new
    );

    /**
     * Returning TYPE ties each instance to the codec registered for it in ModPayloads.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
