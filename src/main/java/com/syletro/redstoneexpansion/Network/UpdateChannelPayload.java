/*
 * Serverbound packet asking for a block's channel to change; ModNetworkingEvents passes channel
 * unchanged to the matching setChannel. The client may send any int, and a transmitter masks it
 * with 0xFF, so 300 becomes 44.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record UpdateChannelPayload(BlockPos pos, int channel) implements CustomPacketPayload {
    public static final Type<UpdateChannelPayload> TYPE = new Type<>(
            RedstoneExpansion.id("update_channel")
    );

    public static final StreamCodec<FriendlyByteBuf, UpdateChannelPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, UpdateChannelPayload::pos,
            ByteBufCodecs.VAR_INT, UpdateChannelPayload::channel,
            UpdateChannelPayload::new
    );

    /**
     * TYPE is the key ModNetworkingEvents uses to route this payload to its handler.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
