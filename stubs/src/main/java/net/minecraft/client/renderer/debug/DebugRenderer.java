// Plain stand-in for Minecraft's DebugRenderer: each frame, its renderers emit gizmos; the stand-in has no vanilla ones.
package net.minecraft.client.renderer.debug;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.util.debug.DebugValueAccess;

public class DebugRenderer {
	private final List<SimpleDebugRenderer> renderers = new ArrayList<>();

	public DebugRenderer() {
		refreshRendererList();
	}

	/** Rebuilds the list of renderers (the game's own are left out). */
	public void refreshRendererList() {
		renderers.clear();
	}

	public void emitGizmos(Frustum frustum, double camX, double camY, double camZ, float partialTick) {
		DebugValueAccess values = new DebugValueAccess() {
		};
		for (SimpleDebugRenderer renderer : renderers) {
			renderer.emitGizmos(camX, camY, camZ, values, frustum, partialTick);
		}
	}

	public interface SimpleDebugRenderer {
		void emitGizmos(double camX, double camY, double camZ, DebugValueAccess debugValues, Frustum frustum, float partialTick);
	}
}
