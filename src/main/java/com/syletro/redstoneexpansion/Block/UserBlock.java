/*
 * Defines a block with an item-holding block entity that acts once per rising redstone edge.
 * neighborChanged compares the level's neighbour signal with the POWERED property and returns when
 * they already match. On a change it writes the new value, and only when the new value is powered,
 * on the server, does it call the entity's activate. Right-clicking on the server opens the block
 * entity as a menu.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.UserBlockEntity;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Uses its stored item once on each rising redstone edge; POWERED remembers the last input.
 */
public class UserBlock extends Block implements EntityBlock {
	/**
	 * FACING covers all six directions, so the block can also face up or down.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public UserBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, POWERED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Takes the opposite of the placer's nearest looking direction, so a player looking down
		// places a block with FACING UP, pointing back at them.
		return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new UserBlockEntity(pos, state);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		// hasNeighborSignal counts power arriving on any side, the front included.
		boolean powered = level.hasNeighborSignal(pos);
		// When there is no edge, the method returns early: repeated updates while the input is
		// held, or while it stays off, change nothing, so a held signal uses the item once.
		if (powered == state.getValue(POWERED)) {
			return;
		}
		// POWERED is stored before activating, so updates caused by the use see the edge as handled.
		level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
		// The falling edge only clears POWERED. Client levels, and a position without a
		// UserBlockEntity, skip the use.
		if (powered && level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof UserBlockEntity user) {
			user.activate(serverLevel, pos, state);
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// The menu is opened only on the server, yet both sides return SUCCESS, so the click
		// counts as handled everywhere.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof UserBlockEntity user) {
			player.openMenu(user);
		}
		return InteractionResult.SUCCESS;
	}
}
