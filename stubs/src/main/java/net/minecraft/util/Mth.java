// Plain stand-in for Minecraft's Mth: the math helpers the mod uses.
package net.minecraft.util;

public class Mth {
	public static int floor(double value) {
		return (int) Math.floor(value);
	}

	/** Linear interpolation from start to end by delta, with delta clamped to 0..1. */
	public static double clampedLerp(double delta, double start, double end) {
		return start + Math.clamp(delta, 0.0, 1.0) * (end - start);
	}
}
