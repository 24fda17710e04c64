/*
 * Serverbound packet with a block position and a boolean, encoded as pos then one BOOL byte.
 * ModNetworkingEvents passes output to RelayChestBlockEntity.setOutput when pos holds a relay
 * chest the player can reach.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record UpdateOutputPayload(BlockPos pos, boolean output) implements CustomPacketPayload {
    public static final Type<UpdateOutputPayload> TYPE = new Type<>(
            RedstoneExpansion.id("update_output")
    );

    public static final StreamCodec<FriendlyByteBuf, UpdateOutputPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, UpdateOutputPayload::pos,
            ByteBufCodecs.BOOL, UpdateOutputPayload::output,
            UpdateOutputPayload::new
    );

    /**
     * Returns the TYPE that ModPayloads registers with CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
