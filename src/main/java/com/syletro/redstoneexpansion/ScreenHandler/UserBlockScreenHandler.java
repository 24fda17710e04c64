package com.syletro.redstoneexpansion.ScreenHandler;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu over a one-slot container (user block or excavator) plus the player inventory, laid out as
 * UserBlockScreen draws them.
 */
public class UserBlockScreenHandler extends AbstractContainerMenu {
	private static final int CONTAINER_SIZE = 1;

	private final Container container;

	/** Client side: an empty slot until the server's contents arrive. */
	public UserBlockScreenHandler(int syncId, Inventory playerInventory) {
		this(syncId, playerInventory, new SimpleContainer(CONTAINER_SIZE));
	}

	public UserBlockScreenHandler(int syncId, Inventory playerInventory, Container container) {
		this(syncId, playerInventory, container, ModScreenHandlers.USER_BLOCK_SCREEN_HANDLER);
	}

	public UserBlockScreenHandler(int syncId, Inventory playerInventory, Container container, MenuType<?> type) {
		super(type, syncId);
		checkContainerSize(container, CONTAINER_SIZE);
		this.container = container;
		container.startOpen(playerInventory.player);
		// The work row starts below the 17-pixel title; its slot is the middle of nine.
		addSlot(new SingleItemSlot(container, 0, 80, 18));
		// The inventory part of the panel starts at y = 35, its slots 13 pixels lower.
		addStandardInventorySlots(playerInventory, 8, 48);
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		Slot slot = slots.get(slotIndex);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack clicked = stack.copy();
		// The work slot moves into the player slots from the end; player slots move into the work slot.
		boolean moved = slotIndex < CONTAINER_SIZE
				? moveItemStackTo(stack, CONTAINER_SIZE, slots.size(), true)
				: moveItemStackTo(stack, 0, CONTAINER_SIZE, false);
		if (!moved) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		return clicked;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		container.stopOpen(player);
	}
}
