// Plain stand-in for Minecraft's ItemStackRenderState: the item to draw and how, submitted as one item.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
	ItemStack stack = ItemStack.EMPTY;
	ItemDisplayContext displayContext = ItemDisplayContext.NONE;

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
		if (!isEmpty()) {
			collector.submitItem(poseStack, stack, displayContext, lightCoords, overlayCoords, outlineColor);
		}
	}
}
