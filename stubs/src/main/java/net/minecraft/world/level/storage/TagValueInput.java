// Plain stand-in for Minecraft's TagValueInput: a ValueInput over a CompoundTag; values that fail to decode are reported.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
	private final ProblemReporter reporter;
	private final CompoundTag tag;

	private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
		this.reporter = reporter;
		this.tag = tag;
	}

	/**
	 * The registries are ignored here, unlike Minecraft, which decodes through registry-aware ops.
	 */
	public static TagValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
		return new TagValueInput(reporter, tag);
	}

	@Override
	public int getIntOr(String key, int fallback) {
		// Only a stored Integer counts; other numeric values give the fallback, where Minecraft
		// converts them.
		return tag.get(key) instanceof Integer i ? i : fallback;
	}

	@Override
	public long getLongOr(String key, long fallback) {
		return tag.get(key) instanceof Long l ? l : fallback;
	}

	@Override
	public boolean getBooleanOr(String key, boolean fallback) {
		return tag.get(key) instanceof Boolean b ? b : fallback;
	}

	@Override
	public String getStringOr(String key, String fallback) {
		return tag.get(key) instanceof String s ? s : fallback;
	}

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		Object data = tag.get(key);
		if (data == null) {
			return Optional.empty();
		}
		try {
			return Optional.ofNullable(codec.decode(data));
		} catch (RuntimeException e) {
			reporter.report(key + ": " + e.getMessage());
			return Optional.empty();
		}
	}

	@Override
	public ValueInput childOrEmpty(String key) {
		return new TagValueInput(reporter, tag.get(key) instanceof CompoundTag t ? t : new CompoundTag());
	}
}
