// Plain stand-in for Minecraft's CompoundTag: named values (numbers, booleans, strings, nested tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Values are plain objects, not tags; getInt accepts only an Integer, where the game's converts
 * any numeric tag, and copy duplicates only nested compounds.
 */
public class CompoundTag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public Optional<Integer> getInt(String key) {
		return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty();
	}

	public Optional<String> getString(String key) {
		return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag t && t.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
