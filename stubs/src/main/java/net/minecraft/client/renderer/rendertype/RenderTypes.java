// Plain stand-in for Minecraft's RenderTypes: the entity render type for a texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
	public static RenderType entityCutout(Identifier texture) {
		return new RenderType("entity_cutout", texture);
	}
}
