/*
 * Drives a horizontal pulsing block from its block entity. The entity reads the input on placement
 * and on each neighbour change, and it is ticked on the server. Through isOutputOn it tells
 * getSignal whether the front is on, and getSignal does not read POWERED. Right-click sends the
 * player an OpenPulserPayload with the position and the current pulse interval.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;
import com.syletro.redstoneexpansion.BlockEntity.PulserBlockEntity;
import com.syletro.redstoneexpansion.Network.OpenPulserPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Powered from behind, it pulses its front output; POWERED shows the input.
 */
public class PulserBlock extends Block implements EntityBlock {
	/**
	 * Horizontal only; the front and back sides follow from it.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public PulserBlock(Properties properties) {
		super(properties);
		// POWERED starts false, so a new block shows no input until the entity reads one.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, POWERED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The front faces the player.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new PulserBlockEntity(pos, state);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Clients and other types get no ticker. The double cast fits serverTick to this type and
		// then to the caller's T.
		return level.isClientSide() || type != ModBlockEntities.PULSER_BLOCK_ENTITY_TYPE ? null
				: (BlockEntityTicker<T>) (BlockEntityTicker<PulserBlockEntity>) PulserBlockEntity::serverTick;
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Example: facing NORTH, the block north asks with SOUTH, which matches, and gets 15 only
		// while isOutputOn is true; any other side gets 0.
		return direction == state.getValue(FACING).getOpposite()
				&& level.getBlockEntity(pos) instanceof PulserBlockEntity pulser && pulser.isOutputOn() ? 15 : 0;
	}

	/**
	 * A newly placed block reads its input at once, as no neighbour change may follow. One moved by a
	 * piston waits for its restored data.
	 */
	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		// oldState.is(this) skips changes of this block's own properties, such as POWERED, so they
		// don't start another read from here.
		if (!oldState.is(this) && !movedByPiston && level.getBlockEntity(pos) instanceof PulserBlockEntity pulser) {
			// Same call and arguments as neighborChanged makes below.
			pulser.onNeighborChanged(state, level, pos, state.getValue(FACING));
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		// Server only; every neighbour change repeats the read, even when the input is unchanged.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof PulserBlockEntity pulser) {
			pulser.onNeighborChanged(state, level, pos, state.getValue(FACING));
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Nothing is sent on the client; the server sends the position and current interval to
		// that player only.
		if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof PulserBlockEntity pulser) {
			ServerPlayNetworking.send(serverPlayer, new OpenPulserPayload(pos, pulser.getPulseInterval()));
		}
		// SUCCESS on both sides, also when no pulser entity is found.
		return InteractionResult.SUCCESS;
	}
}
