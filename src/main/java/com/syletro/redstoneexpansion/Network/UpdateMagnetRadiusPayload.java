/*
 * Serverbound packet carrying a block position and a radius, encoded as pos then a VarInt.
 * ModNetworkingEvents passes radius unchanged to MagnetHopperBlockEntity.setRadius when pos holds
 * such an entity the player can reach.
 */
package com.syletro.redstoneexpansion.Network;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record UpdateMagnetRadiusPayload(BlockPos pos, int radius) implements CustomPacketPayload {
    public static final Type<UpdateMagnetRadiusPayload> TYPE = new Type<>(
            RedstoneExpansion.id("update_magnet_radius")
    );

    public static final StreamCodec<FriendlyByteBuf, UpdateMagnetRadiusPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, UpdateMagnetRadiusPayload::pos,
            ByteBufCodecs.VAR_INT, UpdateMagnetRadiusPayload::radius,
            UpdateMagnetRadiusPayload::new
    );

    /**
     * Returns the TYPE that the handler is registered under.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
