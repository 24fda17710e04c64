// Plain stand-in for Minecraft's Items: the few vanilla items the example and the tests use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
	public static final Item REDSTONE_BLOCK = register("redstone_block", new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties()));
	public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
	public static final Item PISTON = register("piston", new BlockItem(Blocks.PISTON, new Item.Properties()));
	public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(new Item.Properties().durability(1561).tool(8.0f)));

	/**
	 * No id is set on the properties here; Minecraft's registration sets it before the item is
	 * built.
	 */
	private static Item register(String name, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
	}
}
