// Plain stand-in for Minecraft's BlockStateProperties: the shared properties the blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
	/**
	 * Values keep enum order, DOWN first; Minecraft's order starts NORTH, EAST, SOUTH, WEST.
	 */
	public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);
	public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class,
			Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
	public static final BooleanProperty POWERED = BooleanProperty.create("powered");
	public static final BooleanProperty EXTENDED = BooleanProperty.create("extended");
	public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);
}
