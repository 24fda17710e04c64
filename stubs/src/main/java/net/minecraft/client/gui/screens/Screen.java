// Plain stand-in for Minecraft's Screen: a title, widgets laid out in init, mouse clicks and typing sent to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	private @Nullable AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		focused = null;
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public List<AbstractWidget> children() {
		return widgets;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		for (AbstractWidget widget : widgets) {
			widget.extractRenderState(graphics, mouseX, mouseY, delta);
		}
	}

	/** Darkens the world behind the screen. */
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// A flat half-opaque fill stands in for Minecraft's blurred, dimmed background.
		graphics.fill(0, 0, width, height, 0x80000000);
	}

	public void tick() {
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public void removed() {
	}

	public boolean isPauseScreen() {
		return true;
	}

	/** Focuses and clicks the topmost widget under the pointer. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Widgets are tried last-added first, whereas Minecraft offers a click to children in the
		// order they were added.
		for (int i = widgets.size() - 1; i >= 0; i--) {
			AbstractWidget widget = widgets.get(i);
			if (widget.isMouseOver(mouseX, mouseY)) {
				focused = widget;
				widget.onClick(mouseX, mouseY);
				return true;
			}
		}
		focused = null;
		return false;
	}

	public boolean charTyped(char character) {
		return focused != null && focused.charTyped(character);
	}

	public boolean keyPressed(int keyCode) {
		return focused != null && focused.keyPressed(keyCode);
	}
}
