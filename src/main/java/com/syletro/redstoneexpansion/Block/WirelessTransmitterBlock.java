/*
 * Defines a horizontally facing block that routes events to its transmitter block entity. A fresh
 * placement calls recheckAndFire, server neighbour updates go to onNeighborChanged with the
 * current FACING, and scheduled ticks go to onScheduledTick. A right-click sends the server player
 * an OpenChannelPayload with the position and channel. Reading the front input and reaching
 * receivers are left to the entity.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.WirelessTransmitterBlockEntity;
import com.syletro.redstoneexpansion.Network.OpenChannelPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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
 * Sends the signal at its front to the receivers on its channel; POWERED shows that signal.
 */
public class WirelessTransmitterBlock extends Block implements EntityBlock {
	/**
	 * Only the four compass directions, taken from the placer's horizontal direction.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public WirelessTransmitterBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, POWERED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The front faces the placer.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new WirelessTransmitterBlockEntity(pos, state);
	}

	/**
	 * A newly placed transmitter reads its front and sends it, as no neighbour change may follow. One
	 * moved by a piston waits for its restored channel.
	 */
	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		// oldState.is(this) is true when the same block only changes state, for example a POWERED
		// flip through setBlock. Those calls therefore do not fire again; only a different block
		// being replaced does.
		if (!oldState.is(this) && !movedByPiston && level.getBlockEntity(pos) instanceof WirelessTransmitterBlockEntity transmitter) {
			transmitter.recheckAndFire();
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof WirelessTransmitterBlockEntity transmitter) {
			// Client levels do nothing here; the server entity receives the state, level, position
			// and facing.
			transmitter.onNeighborChanged(state, level, pos, state.getValue(FACING));
		}
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// A tick scheduled at this position is handed to the entity. If no transmitter entity is
		// present, the tick is dropped.
		if (level.getBlockEntity(pos) instanceof WirelessTransmitterBlockEntity transmitter) {
			transmitter.onScheduledTick();
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof WirelessTransmitterBlockEntity transmitter) {
			// The channel is read at click time and sent with the position, so the reply can name
			// this block.
			ServerPlayNetworking.send(serverPlayer, new OpenChannelPayload(pos, transmitter.getChannel()));
		}
		return InteractionResult.SUCCESS;
	}
}
