// Plain stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	ItemStack removeItem(int slot, int count);

	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);

	default int getMaxStackSize() {
		return 99;
	}

	default void setChanged() {
	}

	boolean stillValid(Player player);

	void clearContent();

	default void startOpen(Player player) {
	}

	default void stopOpen(Player player) {
	}

	/** True while the block entity is still in place and the player can reach it. */
	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
		return !blockEntity.isRemoved() && blockEntity.getLevel() != null
				&& blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) == blockEntity
				&& player.canInteractWithBlock(blockEntity.getBlockPos(), 4.0);
	}
}
