/*
 * Gives a horizontal block a redstone level that it sends out only on its front. getSignal reports
 * POWER straight from the block state. Neighbour changes go to the block entity together with
 * FACING. The entity holds the output power that right-click sends to the player in an
 * OpenDialPayload.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;
import com.syletro.redstoneexpansion.Network.OpenDialPayload;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Outputs its level (POWER, 15 when placed) at its front; side edges and its screen set the level.
 */
public class RedstoneDialBlock extends Block implements EntityBlock {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * POWER is the vanilla 0 to 15 property, so the output can't leave that range.
	 */
	public static final IntegerProperty POWER = BlockStateProperties.POWER;

	public RedstoneDialBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWER, 15));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, POWER);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The front, and so the output, faces the player.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new RedstoneDialBlockEntity(pos, state);
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Example: POWER 9 facing SOUTH; the block south asks with NORTH, which is
		// SOUTH.getOpposite(), and gets 9, while every other side gets 0.
		return direction == state.getValue(FACING).getOpposite() ? state.getValue(POWER) : 0;
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		// There is no client check here, so unlike the other blocks' neighbour handlers this also
		// runs on the client.
		if (level.getBlockEntity(pos) instanceof RedstoneDialBlockEntity dial) {
			// The state and FACING passed are the ones read before the entity makes any change.
			dial.onNeighborChanged(state, level, pos, state.getValue(FACING));
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Only the server sends, giving the position and the entity's current output power to that
		// player.
		if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof RedstoneDialBlockEntity dial) {
			ServerPlayNetworking.send(serverPlayer, new OpenDialPayload(pos, dial.getOutputPower()));
		}
		// SUCCESS on both sides.
		return InteractionResult.SUCCESS;
	}
}
