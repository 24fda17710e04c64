// Plain stand-in for Minecraft's NonNullList: a list without nulls, fixed-size with a default element or growable.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/**
 * withSize lists are fixed-size, and clear refills them with the default; unlike the game's,
 * withSize accepts a null default, which leaves nulls in the list.
 */
public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;
	private final @Nullable E defaultValue;

	private NonNullList(List<E> list, @Nullable E defaultValue) {
		this.list = list;
		this.defaultValue = defaultValue;
	}

	public static <E> NonNullList<E> create() {
		return new NonNullList<>(new ArrayList<>(), null);
	}

	@SuppressWarnings("unchecked")
	public static <E> NonNullList<E> withSize(int size, E defaultValue) {
		Object[] items = new Object[size];
		Arrays.fill(items, defaultValue);
		return new NonNullList<>((List<E>) Arrays.asList(items), defaultValue);
	}

	@Override
	public E get(int index) {
		return list.get(index);
	}

	@Override
	public E set(int index, E value) {
		return list.set(index, Objects.requireNonNull(value));
	}

	@Override
	public void add(int index, E value) {
		list.add(index, Objects.requireNonNull(value));
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public void clear() {
		if (defaultValue == null) {
			list.clear();
		} else {
			list.replaceAll(e -> defaultValue);
		}
	}
}
