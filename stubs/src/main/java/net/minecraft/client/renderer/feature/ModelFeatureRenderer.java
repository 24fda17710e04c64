// Plain stand-in for Minecraft's ModelFeatureRenderer: only its CrumblingOverlay, the breaking progress drawn over a model.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
	public record CrumblingOverlay(int progress) {
	}
}
