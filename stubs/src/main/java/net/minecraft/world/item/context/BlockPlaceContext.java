// Plain stand-in for Minecraft's BlockPlaceContext: where a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos placePos;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(),
				new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.atCenterOf(context.getClickedPos()),
						context.getClickedFace(), context.getClickedPos(), false));
		BlockPos clicked = context.getClickedPos();
		placePos = context.getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
	}

	@Override
	public BlockPos getClickedPos() {
		return placePos;
	}

	public boolean canPlace() {
		return getLevel().getBlockState(placePos).canBeReplaced();
	}

	/** The direction the player looks in, up or down when looking steeply. */
	public Direction getNearestLookingDirection() {
		if (getPlayer() == null) {
			return Direction.NORTH;
		}
		float xRot = getPlayer().getXRot();
		return xRot < -45 ? Direction.UP : xRot > 45 ? Direction.DOWN : getHorizontalDirection();
	}
}
