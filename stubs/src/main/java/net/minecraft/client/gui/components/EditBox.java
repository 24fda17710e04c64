// Plain stand-in for Minecraft's EditBox: text typed at its end, up to a length limit; backspace deletes.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	public static final int KEY_BACKSPACE = 259;

	private String value = "";
	private int maxLength = 32;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		setValue(value);
	}

	@Override
	public boolean charTyped(char character) {
		if (value.length() >= maxLength || Character.isISOControl(character)) {
			return false;
		}
		// This stub always appends, while Minecraft's edit box inserts at its cursor, which this
		// stub lacks.
		value += character;
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode) {
		if (keyCode != KEY_BACKSPACE || value.isEmpty()) {
			return false;
		}
		value = value.substring(0, value.length() - 1);
		return true;
	}
}
