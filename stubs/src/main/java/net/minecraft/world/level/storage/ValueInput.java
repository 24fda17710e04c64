// Plain stand-in for Minecraft's ValueInput: where a block entity reads its saved values.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
	int getIntOr(String key, int fallback);

	long getLongOr(String key, long fallback);

	boolean getBooleanOr(String key, boolean fallback);

	String getStringOr(String key, String fallback);

	<T> Optional<T> read(String key, Codec<T> codec);

	ValueInput childOrEmpty(String key);
}
