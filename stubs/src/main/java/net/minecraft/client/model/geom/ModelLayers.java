// Plain stand-in for Minecraft's ModelLayers: only the chest layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public class ModelLayers {
	public static final ModelLayerLocation CHEST = new ModelLayerLocation(Identifier.withDefaultNamespace("chest"), "main");
}
