// Plain stand-in for Minecraft's ChestRenderState: a chest's facing and how far its lid is open.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.Direction;

public class ChestRenderState extends BlockEntityRenderState {
	public Direction facing = Direction.NORTH;
	public float open;
}
