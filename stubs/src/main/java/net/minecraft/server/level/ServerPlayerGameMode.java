// Plain stand-in for Minecraft's ServerPlayerGameMode: a player's right-click on a block and breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	private final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	/** The block's use with the item, then without it (main hand), then the item's own use on the block. */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
		BlockState state = level.getBlockState(hitResult.getBlockPos());
		InteractionResult result = state.useItemOn(stack, level, player, hand, hitResult);
		if (result.consumesAction()) {
			return result;
		}
		if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
			result = state.useWithoutItem(level, player, hitResult);
			if (result.consumesAction()) {
				return result;
			}
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(level, player, hand, stack, hitResult));
	}

	/** Removes the block, calls its destroy, wears the tool and drops the block when the tool fits. */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		BlockState state = level.getBlockState(pos);
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (state.isAir() || !level.removeBlock(pos, false)) {
			return false;
		}
		state.getBlock().destroy(level, pos, state);
		ItemStack tool = player.getMainHandItem();
		ItemStack toolBefore = tool.copy();
		boolean drops = player.hasCorrectToolForDrops(state);
		tool.mineBlock(level, state, pos, player);
		if (drops) {
			state.getBlock().playerDestroy(level, player, pos, state, blockEntity, toolBefore);
		}
		return true;
	}
}
