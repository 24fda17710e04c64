// Plain stand-in for Minecraft's AbstractContainerMenu: slots and data slots of an open container, kept in step with the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final @Nullable MenuType<?> menuType;
	public final int containerId;
	private @Nullable ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected static void checkContainerSize(Container container, int minSize) {
		if (container.getContainerSize() < minSize) {
			throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
		}
	}

	protected Slot addSlot(Slot slot) {
		slots.add(slot);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot dataSlot) {
		dataSlots.add(dataSlot);
		return dataSlot;
	}

	/** The 27 inventory slots in three rows, then the 9 hotbar slots 58 pixels below the top. */
	protected void addStandardInventorySlots(Container inventory, int left, int top) {
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			addSlot(new Slot(inventory, col, left + col * 18, top + 58));
		}
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	/** Called when the menu closes; there is no carried stack to give back here. */
	public void removed(Player player) {
	}

	public void setSynchronizer(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
	}

	/** Sends every slot and data slot to the client's copy. */
	public void broadcastChanges() {
		if (synchronizer == null) {
			return;
		}
		for (int i = 0; i < slots.size(); i++) {
			synchronizer.sendSlotChange(this, i, slots.get(i).getItem().copy());
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			synchronizer.sendDataChange(this, i, dataSlots.get(i).get());
		}
	}

	public void setItem(int slot, ItemStack stack) {
		slots.get(slot).set(stack);
	}

	public void setData(int id, int value) {
		dataSlots.get(id).set(value);
	}

	/**
	 * Moves the stack into the slots from start to end (backwards when reverseDirection), first onto
	 * matching stacks, then into empty slots; true when anything moved.
	 */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverseDirection) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
				Slot slot = slots.get(reverseDirection ? end - 1 - k : start + k);
				ItemStack target = slot.getItem();
				if (pass == 0 && !target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
					int count = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
					if (count > 0) {
						target.grow(count);
						stack.shrink(count);
						slot.setChanged();
						moved = true;
					}
				} else if (pass == 1 && target.isEmpty() && slot.mayPlace(stack)) {
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
					moved = true;
				}
			}
		}
		return moved;
	}
}
