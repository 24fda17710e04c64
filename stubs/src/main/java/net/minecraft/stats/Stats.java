// Plain stand-in for Minecraft's Stats: the stat types the mod reads.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
	public static final StatType<Item> ITEM_USED = new StatType<>();
}
