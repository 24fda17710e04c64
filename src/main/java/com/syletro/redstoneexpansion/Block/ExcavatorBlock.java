/*
 * Makes a six-way directional block whose block entity digs while redstone powers it. Placement
 * turns it to face the player. Every server tick, the ticker checks for power and either advances
 * the entity's dig or resets it. Power is read in that tick lambda rather than in neighbour
 * updates, so a change takes effect on the next tick. Right-click opens the entity's menu on the
 * server.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.ExcavatorBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Digs in front of it every tick while powered; losing power resets the dig.
 */
public class ExcavatorBlock extends Block implements EntityBlock {
	/**
	 * All six directions, unlike the horizontal-only blocks of the mod, so it can face up or down.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

	public ExcavatorBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The nearest looking direction is flipped, so the front faces the player. Example: a
		// player looking down places it facing UP.
		return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ExcavatorBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Clients and other entity types get no ticker.
		if (level.isClientSide() || type != ModBlockEntities.EXCAVATOR_BLOCK_ENTITY_TYPE) {
			return null;
		}
		return (tickLevel, pos, tickState, blockEntity) -> {
			ExcavatorBlockEntity excavator = (ExcavatorBlockEntity) blockEntity;
			// hasNeighborSignal is true if any side receives power, not only the back.
			if (tickLevel.hasNeighborSignal(pos)) {
				// The cast holds because client levels got no ticker above.
				excavator.doMiningTick((ServerLevel) tickLevel, pos, tickState);
			} else {
				// Runs on every unpowered tick, so even a one-tick gap in power resets the dig.
				excavator.resetProgress(tickLevel);
			}
		};
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ExcavatorBlockEntity excavator) {
			// The entity itself is passed as the menu provider.
			player.openMenu(excavator);
		}
		return InteractionResult.SUCCESS;
	}
}
