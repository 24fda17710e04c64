// Plain stand-in for Minecraft's ContainerSynchronizer: sends a server menu's slots and data to the client.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
	void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

	void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
