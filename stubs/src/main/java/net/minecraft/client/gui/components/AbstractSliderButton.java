// Plain stand-in for Minecraft's AbstractSliderButton: a value from 0 to 1 that a click sets from its x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	/** The handle is 8 pixels wide, so the track runs from x + 4 to x + width - 4. */
	@Override
	public void onClick(double mouseX, double mouseY) {
		setValue((mouseX - (x + 4)) / (width - 8));
	}

	protected void setValue(double value) {
		double old = this.value;
		this.value = Math.clamp(value, 0.0, 1.0);
		if (old != this.value) {
			applyValue();
		}
		updateMessage();
	}
}
