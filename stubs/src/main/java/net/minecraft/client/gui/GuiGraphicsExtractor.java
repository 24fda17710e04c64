// Plain stand-in for Minecraft's GuiGraphicsExtractor: records what a screen asks to draw instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	/** One thing asked for: a kind (blit, fill, text, item), what (texture, colour, text, stack) and a rectangle. */
	public record Drawn(String kind, Object what, int x, int y, int width, int height) {
	}

	public final List<Drawn> drawn = new ArrayList<>();

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		drawn.add(new Drawn("blit", texture, x, y, width, height));
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		drawn.add(new Drawn("fill", color, x0, y0, x1 - x0, y1 - y0));
	}

	public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		drawn.add(new Drawn("text", text.getString(), x, y, font.width(text), font.lineHeight));
	}

	public void item(ItemStack stack, int x, int y) {
		drawn.add(new Drawn("item", stack, x, y, 16, 16));
	}
}
