/*
 * Builds the mod's blocks and puts each one in the block registry, with a BlockItem in the item
 * registry. Each static field calls register in its initializer, so the blocks are made in field
 * order. register sets the block's key on the properties, lets the factory build the block and
 * registers it. It then registers an item under a key with the same id.
 */
package com.syletro.redstoneexpansion.Block;

import com.syletro.RedstoneExpansion;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers every block of the mod together with its block item, both under the same id.
 */
public class ModBlocks {
	/**
	 * The name given to each field becomes the registered id of both the block and its item, so
	 * renaming one changes both ids.
	 */
	public static final Block USER_BLOCK = register("user", UserBlock::new);
	public static final Block EXCAVATOR_BLOCK = register("excavator", ExcavatorBlock::new);
	public static final Block WIRELESS_TRANSMITTER_BLOCK = register("wireless_transmitter", WirelessTransmitterBlock::new);
	public static final Block WIRELESS_RECEIVER_BLOCK = register("wireless_receiver", WirelessReceiverBlock::new);
	public static final Block RELAY_CHEST_BLOCK = register("relay_chest", RelayChestBlock::new);
	public static final Block PULSER_BLOCK = register("pulser", PulserBlock::new);
	public static final Block INVERTER_BLOCK = register("inverter", InverterBlock::new);
	public static final Block CONSUMPTION_DETECTOR_BLOCK = register("consumption_detector", ConsumptionDetectorBlock::new);
	public static final Block CHUNK_LOADER_BLOCK = register("chunk_loader", ChunkLoaderBlock::new);
	public static final Block REDSTONE_DIAL_BLOCK = register("redstone_dial", RedstoneDialBlock::new);
	public static final Block MAGNET_HOPPER_BLOCK = register("magnet_hopper", MagnetHopperBlock::new);
	/** A piston the mixins treat apart: its head fits it, and it can't be pushed while extended. */
	public static final Block STRONG_PISTON_BLOCK = register("strong_piston", properties -> new PistonBaseBlock(false, properties));

	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
		// The block key and the item key share an id but live in different registries, so they
		// don't clash.
		ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, RedstoneExpansion.id(name));
		Block block = Registry.register(BuiltInRegistries.BLOCK, blockKey,
				factory.apply(BlockBehaviour.Properties.of().setId(blockKey).strength(1.5f)));
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, RedstoneExpansion.id(name));
		Registry.register(BuiltInRegistries.ITEM, itemKey,
				new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
		// Returns the registered block, which the static fields keep.
		return block;
	}

	/** Loading the class registers the blocks. */
	public static void initialize() {
	}
}
