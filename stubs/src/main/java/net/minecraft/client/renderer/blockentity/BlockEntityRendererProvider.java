// Plain stand-in for Minecraft's BlockEntityRendererProvider: builds a renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A provider builds a renderer; this stub's bakeLayer builds no geometry, and its part keeps only
 * the location.
 */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
	BlockEntityRenderer<T, S> create(Context context);

	class Context {
		public ModelPart bakeLayer(ModelLayerLocation location) {
			return new ModelPart(location);
		}
	}
}
