// Plain stand-in for Minecraft's player Inventory: 36 slots, the first 9 the hotbar, one of them selected.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public final Player player;
	public int selected;

	public Inventory(Player player) {
		super(36);
		this.player = player;
	}

	public ItemStack getSelectedItem() {
		return getItem(selected);
	}
}
