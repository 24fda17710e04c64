// Plain stand-in for Minecraft's ContainerHelper: saving, loading and splitting the stacks of a container.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
	/** Writes each non-empty stack under "Items", keyed by its slot number. */
	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		ValueOutput list = output.child("Items");
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isEmpty()) {
				list.store(String.valueOf(i), ItemStack.CODEC, items.get(i));
			}
		}
	}

	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		ValueInput list = input.childOrEmpty("Items");
		for (int i = 0; i < items.size(); i++) {
			int slot = i;
			list.read(String.valueOf(i), ItemStack.CODEC).ifPresent(stack -> items.set(slot, stack));
		}
	}

	public static ItemStack removeItem(List<ItemStack> items, int slot, int count) {
		return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && count > 0 ? items.get(slot).split(count) : ItemStack.EMPTY;
	}
}
