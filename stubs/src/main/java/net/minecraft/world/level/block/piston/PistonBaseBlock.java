// Plain stand-in for Minecraft's piston: extends on power, pushing up to 12 blocks, with a moving head that becomes a head; a sticky one pulls a block back.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;

import org.jspecify.annotations.Nullable;

public class PistonBaseBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
	public static final BooleanProperty EXTENDED = BlockStateProperties.EXTENDED;
	private static final int PUSH_LIMIT = 12;

	private final boolean isSticky;

	public PistonBaseBlock(boolean isSticky, Properties properties) {
		super(properties);
		this.isSticky = isSticky;
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(EXTENDED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, EXTENDED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!oldState.is(state.getBlock())) {
			checkIfExtend(level, pos, state);
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		checkIfExtend(level, pos, state);
	}

	/**
	 * Powered from any side but its front, it extends; unpowered, it retracts. EXTENDED is set first,
	 * so the neighbour updates of the move find the piston already changed.
	 */
	private void checkIfExtend(Level level, BlockPos pos, BlockState state) {
		Direction facing = state.getValue(FACING);
		boolean powered = false;
		for (Direction direction : Direction.values()) {
			powered |= direction != facing && level.getSignal(pos.relative(direction), direction) > 0;
		}
		if (powered && !state.getValue(EXTENDED)) {
			level.setBlock(pos, state.setValue(EXTENDED, true), Block.UPDATE_CLIENTS);
			if (!moveBlocks(level, pos, facing, true)) {
				level.setBlock(pos, state, Block.UPDATE_CLIENTS);
			}
		} else if (!powered && state.getValue(EXTENDED)) {
			level.setBlock(pos, state.setValue(EXTENDED, false), Block.UPDATE_CLIENTS);
			BlockPos headPos = pos.relative(facing);
			BlockState head = level.getBlockState(headPos);
			if (head.is(Blocks.PISTON_HEAD) || head.is(Blocks.MOVING_PISTON)) {
				level.removeBlock(headPos, false);
			}
			if (isSticky) {
				moveBlocks(level, pos, facing, false);
			}
		}
	}

	/** Whether a piston may move this block: not air-like, not unbreakable, no block entity, not an extended piston or its head. */
	public static boolean isPushable(BlockState state, Level level, BlockPos pos, Direction direction, boolean allowDestroyable, Direction connectionDirection) {
		if (!level.isLoaded(pos.relative(direction)) || state.getDestroySpeed(level, pos) < 0 || state.is(Blocks.PISTON_HEAD)) {
			return false;
		}
		if ((state.is(Blocks.PISTON) || state.is(Blocks.STICKY_PISTON)) && state.getValue(EXTENDED)) {
			return false;
		}
		return !state.hasBlockEntity();
	}

	/**
	 * Moves the line of blocks in front (extending) or the one block two ahead (retracting sticky) one
	 * step, the farthest first. Each moved block is set at its destination, which is removed from the
	 * map of positions to empty; the positions left in the map become air. Extending puts a moving
	 * piston where the head goes.
	 */
	private boolean moveBlocks(Level level, BlockPos pos, Direction facing, boolean extending) {
		Direction push = extending ? facing : facing.getOpposite();
		BlockPos at = pos.relative(facing, extending ? 1 : 2);
		List<BlockPos> toPush = new ArrayList<>();
		while (!level.getBlockState(at).isAir() && (extending || toPush.isEmpty())) {
			if (toPush.size() == PUSH_LIMIT || !isPushable(level.getBlockState(at), level, at, push, true, facing)) {
				return !extending;
			}
			toPush.add(at);
			at = at.relative(push);
		}
		// Each pushed block's destination was checked by isPushable; only the head's own place is checked here.
		if (toPush.isEmpty() && !level.isLoaded(at)) {
			return false;
		}
		Map<BlockPos, BlockState> toEmpty = new HashMap<>();
		for (BlockPos from : toPush) {
			toEmpty.put(from, level.getBlockState(from));
		}
		for (int i = toPush.size() - 1; i >= 0; i--) {
			BlockPos from = toPush.get(i);
			BlockPos destination = from.relative(push);
			BlockState moved = level.getBlockState(from);
			toEmpty.remove(destination);
			level.setBlock(destination, moved, Block.UPDATE_ALL | Block.UPDATE_MOVE_BY_PISTON);
		}
		for (BlockPos emptied : toEmpty.keySet()) {
			level.setBlock(emptied, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_MOVE_BY_PISTON);
		}
		if (extending) {
			BlockPos headPos = pos.relative(facing);
			level.setBlock(headPos, Blocks.MOVING_PISTON.defaultBlockState().setValue(MovingPistonBlock.FACING, facing), Block.UPDATE_ALL);
			level.scheduleTick(headPos, Blocks.MOVING_PISTON, MovingPistonBlock.MOVE_TICKS);
		}
		return true;
	}
}
