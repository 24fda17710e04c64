// Plain stand-in for Minecraft's MutableComponent: a component that can be coloured.
package net.minecraft.network.chat;

import org.jspecify.annotations.Nullable;

/**
 * The colour is stored, but nothing in this stub reads it, so getString gives plain text.
 */
public class MutableComponent implements Component {
	private final @Nullable String text;
	private final @Nullable String key;
	private int color = -1;

	MutableComponent(@Nullable String text, @Nullable String key) {
		this.text = text;
		this.key = key;
	}

	public MutableComponent withColor(int color) {
		this.color = color;
		return this;
	}

	public @Nullable String getKey() {
		return key;
	}

	@Override
	public String getString() {
		return text != null ? text : key;
	}

	@Override
	public String toString() {
		return getString();
	}
}
