/*
 * Connects a chunk loader block to its block entity, which does the loading and holds all the
 * state. On the server the block ticks the entity and passes it the strongest neighbouring
 * redstone signal on every neighbour change. On right-click it sends the player a highlight
 * payload with the entity's current radius. The block keeps no properties of its own.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.ChunkLoaderBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;
import com.syletro.redstoneexpansion.Network.ChunkLoaderHighlightPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Forces the chunks around it while powered; right-click shows their square.
 */
public class ChunkLoaderBlock extends Block implements EntityBlock {
	public ChunkLoaderBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ChunkLoaderBlockEntity(pos, state);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Only the server ticks, and only for the chunk loader's own entity type. The double cast
		// first fits the static method to its real type, then widens it unchecked to the caller's
		// T, which the type check above makes valid.
		return level.isClientSide() || type != ModBlockEntities.CHUNK_LOADER_BLOCK_ENTITY_TYPE ? null
				: (BlockEntityTicker<T>) (BlockEntityTicker<ChunkLoaderBlockEntity>) ChunkLoaderBlockEntity::serverTick;
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ChunkLoaderBlockEntity loader) {
			// getBestNeighborSignal gives the strongest signal, 0 to 15, coming in from any side.
			// It is passed on at each neighbour change even when it has not changed.
			loader.onSignalChanged(level.getBestNeighborSignal(pos));
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// On the client the player is not a ServerPlayer, so nothing is sent there; the server
		// sends the position and radius to that one player only.
		if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof ChunkLoaderBlockEntity loader) {
			ServerPlayNetworking.send(serverPlayer, new ChunkLoaderHighlightPayload(pos, loader.getCurrentRadius()));
		}
		// SUCCESS is returned on both sides, and also when no loader entity is found.
		return InteractionResult.SUCCESS;
	}
}
