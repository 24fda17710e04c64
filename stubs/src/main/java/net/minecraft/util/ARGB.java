// Plain stand-in for Minecraft's ARGB: packs colour channels into an int.
package net.minecraft.util;

public class ARGB {
	public static int color(int alpha, int red, int green, int blue) {
		return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
	}

	public static int alpha(int color) {
		return color >>> 24;
	}
}
