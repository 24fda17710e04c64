// Plain stand-in for Minecraft's SimpleContainer: a container over a list of stacks.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final NonNullList<ItemStack> items;

	public SimpleContainer(int size) {
		items = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	public NonNullList<ItemStack> getItems() {
		return items;
	}

	/** Merges the stack into matching stacks, then into empty slots; returns what did not fit. */
	public ItemStack addItem(ItemStack stack) {
		ItemStack remainder = stack.copy();
		for (int pass = 0; pass < 2 && !remainder.isEmpty(); pass++) {
			for (int i = 0; i < items.size() && !remainder.isEmpty(); i++) {
				ItemStack slot = items.get(i);
				if (pass == 0 && ItemStack.isSameItemSameComponents(slot, remainder)) {
					int moved = Math.min(remainder.getCount(), Math.min(getMaxStackSize(), slot.getMaxStackSize()) - slot.getCount());
					if (moved > 0) {
						slot.grow(moved);
						remainder.shrink(moved);
					}
				} else if (pass == 1 && slot.isEmpty()) {
					items.set(i, remainder.copy());
					remainder = ItemStack.EMPTY;
				}
			}
		}
		if (remainder.getCount() != stack.getCount()) {
			setChanged();
		}
		return remainder;
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		return items.stream().allMatch(ItemStack::isEmpty);
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int count) {
		ItemStack removed = ContainerHelper.removeItem(items, slot, count);
		if (!removed.isEmpty()) {
			setChanged();
		}
		return removed;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return items.set(slot, ItemStack.EMPTY);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		// Unlike Minecraft's SimpleContainer, clearing here does not call setChanged.
		items.clear();
	}
}
