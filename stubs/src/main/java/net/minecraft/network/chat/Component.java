// Plain stand-in for Minecraft's Component: text, literal or by translation key.
package net.minecraft.network.chat;

public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key);
	}

	/** The literal text, or the translation key of a translatable component. */
	String getString();
}
