// Plain stand-in for Minecraft's Gui: holds the open screen; a screen is laid out in a 427 by 240 window.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

public class Gui {
	public static final int WIDTH = 427;
	public static final int HEIGHT = 240;

	private final Minecraft minecraft;
	public @Nullable Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void setScreen(@Nullable Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.init(minecraft, WIDTH, HEIGHT);
		}
	}
}
