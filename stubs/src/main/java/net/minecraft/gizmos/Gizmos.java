// Plain stand-in for Minecraft's Gizmos: records the lines asked for in the current frame.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class Gizmos {
	public record Line(Vec3 start, Vec3 end, int color, float width) {
	}

	private static final List<Line> LINES = new ArrayList<>();

	public static void line(Vec3 start, Vec3 end, int color, float width) {
		LINES.add(new Line(start, end, color, width));
	}

	/** The lines of the frame so far. */
	public static List<Line> lines() {
		return LINES;
	}

	public static void newFrame() {
		LINES.clear();
	}
}
