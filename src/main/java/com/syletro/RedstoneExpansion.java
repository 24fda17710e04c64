/*
 * Mod entry point that, on initialization, registers the mod's payload types, blocks, block
 * entities, movable block entity support, networking events and screen handlers in that fixed
 * order, and offers a helper that builds identifiers in the mod's namespace.
 */
package com.syletro;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;
import com.syletro.redstoneexpansion.BlockEntity.MovableBlockEntityHelper;
import com.syletro.redstoneexpansion.Network.ModNetworkingEvents;
import com.syletro.redstoneexpansion.Network.ModPayloads;
import com.syletro.redstoneexpansion.ScreenHandler.ModScreenHandlers;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedstoneExpansion implements ModInitializer {
	public final static String MOD_ID = "redstone-expansion";
	public final static Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModPayloads.initialize();

		ModBlocks.initialize();
		ModBlockEntities.initialize();
		MovableBlockEntityHelper.initialize();
		ModNetworkingEvents.initialize();
		ModScreenHandlers.initialize();
	}

	/**
	 * Builds an identifier under the mod namespace, so id("pulser") gives
	 * redstone-expansion:pulser.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
