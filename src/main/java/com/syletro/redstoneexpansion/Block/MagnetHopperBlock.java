/*
 * Ties a plain block to a magnet hopper block entity that does all the work. Only the server ticks
 * the entity, through its static serverTick. Right-click opens the entity's menu on the server,
 * and both sides return SUCCESS. The block has no properties and reads no redstone.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.MagnetHopperBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Pulls the items lying within its radius into its five slots every tick.
 */
public class MagnetHopperBlock extends Block implements EntityBlock {
	public MagnetHopperBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new MagnetHopperBlockEntity(pos, state);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// No ticker on the client or for other entity types. The double cast fits serverTick to
		// this entity type and then to the caller's T, which the check makes valid.
		return level.isClientSide() || type != ModBlockEntities.MAGNET_HOPPER_BLOCK_ENTITY_TYPE ? null
				: (BlockEntityTicker<T>) (BlockEntityTicker<MagnetHopperBlockEntity>) MagnetHopperBlockEntity::serverTick;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MagnetHopperBlockEntity hopper) {
			// The entity itself is passed as the menu provider; the client only returns SUCCESS.
			player.openMenu(hopper);
		}
		return InteractionResult.SUCCESS;
	}
}
