// Plain stand-in for Minecraft's redstone Orientation: neighbour updates here carry none (null).
package net.minecraft.world.level.redstone;

public final class Orientation {
	private Orientation() {
	}
}
