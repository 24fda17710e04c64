/*
 * Gives a horizontal block a redstone output driven by its block entity. The entity works out the
 * input on each neighbour change. POWERED in the block state is what getSignal reports, so the
 * output is 15 on the front side only, and 0 on other sides or while POWERED is false. The block
 * has no ticker.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.InverterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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

import org.jspecify.annotations.Nullable;

/**
 * Outputs 15 at its front while nothing powers it from behind; it starts POWERED and reads its input when placed.
 */
public class InverterBlock extends Block implements EntityBlock {
	/**
	 * Horizontal only, so getSignal compares against one of four sides.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public InverterBlock(Properties properties) {
		super(properties);
		// POWERED here is the output, so before any input is read the default state gives 15 at
		// the front.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, true));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, POWERED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The front faces the player, opposite the way the player is looking.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new InverterBlockEntity(pos, state);
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// direction points from the neighbour toward this block. Example: facing NORTH, the block
		// north of it asks with SOUTH, which equals NORTH.getOpposite(), so it gets 15 while
		// POWERED.
		return direction == state.getValue(FACING).getOpposite() && state.getValue(POWERED) ? 15 : 0;
	}

	/**
	 * A newly placed block reads its input at once, as no neighbour change may follow. One moved by a
	 * piston waits for its restored data.
	 */
	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		// oldState.is(this) skips changes of this block's own properties, such as POWERED, so they
		// don't start another read from here.
		if (!oldState.is(this) && !movedByPiston && level.getBlockEntity(pos) instanceof InverterBlockEntity inverter) {
			inverter.onNeighborChanged(state, level, pos);
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		// Inputs are read on the server only, and the read is repeated at every neighbour change.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof InverterBlockEntity inverter) {
			inverter.onNeighborChanged(state, level, pos);
		}
	}
}
