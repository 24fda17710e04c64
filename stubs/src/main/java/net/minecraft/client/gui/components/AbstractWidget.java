// Plain stand-in for Minecraft's AbstractWidget: a rectangle with a message that takes clicks and typing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private static final Font FONT = new Font();

	protected int x;
	protected int y;
	protected int width;
	protected int height;
	private Component message;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	/**
	 * Minecraft also requires the widget to be active and visible, but a widget in this stub has
	 * no such state, so only the rectangle decides.
	 */
	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public void onClick(double mouseX, double mouseY) {
	}

	public boolean charTyped(char character) {
		return false;
	}

	public boolean keyPressed(int keyCode) {
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(x, y, x + width, y + height, 0xFF6F6F6F);
		graphics.text(FONT, message, x + 4, y + (height - 8) / 2, 0xFFFFFFFF, true);
	}
}
