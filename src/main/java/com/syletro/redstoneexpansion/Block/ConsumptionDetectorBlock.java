/*
 * Lets each of a block's four horizontal faces be bound, after which that face can send a full
 * signal. The block holds one boolean property per face. The block entity keeps each face's item
 * and player and decides which faces are powered, and getSignal asks it face by face. On the
 * server, clicking a side face with an item binds it and clicking with an empty hand clears it;
 * top and bottom faces ignore clicks. Only the server ticks the entity.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.ConsumptionDetectorBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Each horizontal face can be bound to an item and a player; that face pulses when the player uses
 * the item.
 */
public class ConsumptionDetectorBlock extends Block implements EntityBlock {
	/**
	 * Four flags, one per horizontal face, all false by default; boundPropertyFor maps a face to
	 * its flag.
	 */
	public static final BooleanProperty NORTH_BOUND = BooleanProperty.create("north_bound");
	public static final BooleanProperty SOUTH_BOUND = BooleanProperty.create("south_bound");
	public static final BooleanProperty WEST_BOUND = BooleanProperty.create("west_bound");
	public static final BooleanProperty EAST_BOUND = BooleanProperty.create("east_bound");

	public ConsumptionDetectorBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(NORTH_BOUND, false).setValue(SOUTH_BOUND, false)
				.setValue(WEST_BOUND, false).setValue(EAST_BOUND, false));
	}

	/** The property that shows whether that horizontal face is bound. */
	public static BooleanProperty boundPropertyFor(Direction side) {
		// UP and DOWN have no flag and throw, so callers must pass a horizontal side only.
		return switch (side) {
			case NORTH -> NORTH_BOUND;
			case SOUTH -> SOUTH_BOUND;
			case WEST -> WEST_BOUND;
			case EAST -> EAST_BOUND;
			default -> throw new IllegalArgumentException("Not a horizontal side: " + side);
		};
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(NORTH_BOUND, SOUTH_BOUND, WEST_BOUND, EAST_BOUND);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ConsumptionDetectorBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The lambda ignores its other arguments and casts, which holds because only the
		// detector's own entity type reaches this branch.
		return level.isClientSide() || type != ModBlockEntities.CONSUMPTION_DETECTOR_BLOCK_ENTITY_TYPE ? null
				: (tickLevel, pos, tickState, detector) -> ((ConsumptionDetectorBlockEntity) detector).serverTick();
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		// Always a source, so neighbours ask getSignal for each side even while no face is
		// powered.
		return true;
	}

	/** A face sends its pulse outward, to the block on that side. */
	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// direction points from the asking neighbour toward this block, so its opposite is the
		// face touching that neighbour. Example: the block to the north asks with SOUTH, whose
		// opposite is NORTH, and gets 15 only while the north face is powered.
		return level.getBlockEntity(pos) instanceof ConsumptionDetectorBlockEntity detector
				&& detector.isSidePowered(direction.getOpposite()) ? 15 : 0;
	}

	/** Binds one of the held item and the player to the clicked face; an empty hand clears it instead. */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
		if (stack.isEmpty()) {
			// TRY_WITH_EMPTY_HAND makes the game fall through to useWithoutItem, so a click with
			// nothing held clears the face instead.
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		Direction side = hitResult.getDirection();
		// A side with a vertical step is the top or bottom, which can't be bound, and PASS lets
		// the click go on to other handling.
		if (side.getStepY() != 0) {
			return InteractionResult.PASS;
		}
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ConsumptionDetectorBlockEntity detector) {
			// Only a one-item copy of the held stack is stored, so the stored item is separate
			// from the hand and its count is one. The clicking player's UUID is stored with it.
			detector.setItem(side, stack.copyWithCount(1), player.getUUID());
		}
		// The client returns SUCCESS as well, without changing anything.
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		Direction side = hitResult.getDirection();
		if (side.getStepY() != 0) {
			return InteractionResult.PASS;
		}
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ConsumptionDetectorBlockEntity detector) {
			// Same face rule as binding: top and bottom pass, and on the server only the clicked
			// side face is cleared.
			detector.clearSide(side);
		}
		return InteractionResult.SUCCESS;
	}
}
