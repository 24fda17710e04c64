// Plain stand-in for Minecraft's ValueOutput: where a block entity writes its saved values.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
	void putInt(String key, int value);

	void putLong(String key, long value);

	void putBoolean(String key, boolean value);

	void putString(String key, String value);

	<T> void store(String key, Codec<T> codec, T value);

	ValueOutput child(String key);
}
