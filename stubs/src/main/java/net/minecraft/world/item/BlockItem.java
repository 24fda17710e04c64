// Plain stand-in for Minecraft's BlockItem: places its block where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		BlockPlaceContext placeContext = new BlockPlaceContext(context);
		if (!placeContext.canPlace()) {
			return InteractionResult.FAIL;
		}
		BlockState state = block.getStateForPlacement(placeContext);
		Level level = context.getLevel();
		BlockPos pos = placeContext.getClickedPos();
		if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL)) {
			return InteractionResult.FAIL;
		}
		block.setPlacedBy(level, pos, state, context.getPlayer(), context.getItemInHand());
		// One item is used up for any player, creative too, unlike Minecraft, which keeps the
		// stack in creative mode.
		context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
