// Plain stand-in for Minecraft's SubmitNodeCollector: records the models and items a renderer submits.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public class SubmitNodeCollector {
	/** One submission: a model with its render type, or an item with its display context, and the pose. */
	public record Submitted(Object what, Object how, Matrix4f pose) {
	}

	public final List<Submitted> submitted = new ArrayList<>();

	public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
			int overlayCoords, int outlineColor, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
		submitted.add(new Submitted(model, renderType, poseStack.pose()));
	}

	public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords, int outlineColor) {
		submitted.add(new Submitted(stack, displayContext, poseStack.pose()));
	}
}
