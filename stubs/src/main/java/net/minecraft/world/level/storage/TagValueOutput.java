// Plain stand-in for Minecraft's TagValueOutput: a ValueOutput that fills a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
	private final CompoundTag tag;

	private TagValueOutput(CompoundTag tag) {
		this.tag = tag;
	}

	/**
	 * Reporter and registries are dropped in this stub, unlike Minecraft, which encodes with them.
	 */
	public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
		return new TagValueOutput(new CompoundTag());
	}

	public CompoundTag buildResult() {
		return tag;
	}

	@Override
	public void putInt(String key, int value) {
		tag.put(key, value);
	}

	@Override
	public void putLong(String key, long value) {
		tag.put(key, value);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		tag.put(key, value);
	}

	@Override
	public void putString(String key, String value) {
		tag.put(key, value);
	}

	@Override
	public <T> void store(String key, Codec<T> codec, T value) {
		tag.put(key, codec.encode(value));
	}

	@Override
	public ValueOutput child(String key) {
		CompoundTag child = tag.get(key) instanceof CompoundTag t ? t : new CompoundTag();
		tag.put(key, child);
		return new TagValueOutput(child);
	}
}
