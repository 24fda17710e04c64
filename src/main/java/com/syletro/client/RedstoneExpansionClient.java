/*
 * Client entry point that links server-side menus and packets to client visuals. It binds each of
 * four screen handler types to a screen class, binds renderers to two block entity types, and
 * registers four packet receivers. Three receivers open a standalone screen built from the
 * packet's block position and value. The fourth turns a chunk loader position and radius into a
 * square of chunk keys for the shared overlay. Every receiver defers its work through execute, so
 * screens and the overlay are touched on the client thread rather than the network thread.
 */
package com.syletro.client;

import com.syletro.client.redstoneexpansion.ChunkLoaderOverlayHolder;
import com.syletro.client.redstoneexpansion.Screen.ChannelScreen;
import com.syletro.client.redstoneexpansion.Screen.DialScreen;
import com.syletro.client.redstoneexpansion.Screen.MagnetHopperScreen;
import com.syletro.client.redstoneexpansion.Screen.PulserScreen;
import com.syletro.client.redstoneexpansion.Screen.RelayChestScreen;
import com.syletro.client.redstoneexpansion.Screen.UserBlockScreen;
import com.syletro.client.redstoneexpansion.renderer.ChunkLoaderOverlay;
import com.syletro.client.redstoneexpansion.renderer.ConsumptionDetectorRenderer;
import com.syletro.client.redstoneexpansion.renderer.RelayChestRenderer;
import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;
import com.syletro.redstoneexpansion.Network.ChunkLoaderHighlightPayload;
import com.syletro.redstoneexpansion.Network.OpenChannelPayload;
import com.syletro.redstoneexpansion.Network.OpenDialPayload;
import com.syletro.redstoneexpansion.Network.OpenPulserPayload;
import com.syletro.redstoneexpansion.ScreenHandler.ModScreenHandlers;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;

public class RedstoneExpansionClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Register screen factories for Screen Handlers
		MenuScreens.register(ModScreenHandlers.USER_BLOCK_SCREEN_HANDLER, UserBlockScreen::new);
		// The excavator handler reuses UserBlockScreen, so both menus share one screen layout.
		MenuScreens.register(ModScreenHandlers.EXCAVATOR_SCREEN_HANDLER, UserBlockScreen::new);
		MenuScreens.register(ModScreenHandlers.RELAY_CHEST_SCREEN_HANDLER, RelayChestScreen::new);
		MenuScreens.register(ModScreenHandlers.MAGNET_HOPPER_SCREEN_HANDLER, MagnetHopperScreen::new);

		// Register block entity renderers
		BlockEntityRenderers.register(ModBlockEntities.RELAY_CHEST_BLOCK_ENTITY_TYPE,
				RelayChestRenderer::new);
		BlockEntityRenderers.register(ModBlockEntities.CONSUMPTION_DETECTOR_BLOCK_ENTITY_TYPE,
				ConsumptionDetectorRenderer::new);

		// Client-side packet receivers
		ClientPlayNetworking.registerGlobalReceiver(OpenDialPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					// The dial screen starts from the power the server sent, and the two receivers
					// below seed the channel and pulser screens with their current values in the
					// same way.
					context.client().gui.setScreen(
							new DialScreen(payload.pos(), payload.power()));
				}));
		ClientPlayNetworking.registerGlobalReceiver(OpenChannelPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					context.client().gui.setScreen(
							new ChannelScreen(payload.pos(), payload.channel()));
				}));
		ClientPlayNetworking.registerGlobalReceiver(OpenPulserPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					context.client().gui.setScreen(
							new PulserScreen(payload.pos(), payload.interval()));
				}));

		// Chunk loader highlight: on the client thread, collect the chunks around the
		// loader and pass them to the ChunkLoaderOverlay over the full world height
		ClientPlayNetworking.registerGlobalReceiver(ChunkLoaderHighlightPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					ChunkLoaderOverlay overlay = ChunkLoaderOverlayHolder.getOverlay();
					if (overlay == null) {
						return;
					}

					BlockPos center = payload.pos();
					int radius = payload.radius();
					// Converts a block coordinate to a chunk coordinate by floor division by 16,
					// so x = 35 gives 2 and x = -1 gives -1.
					int cx = SectionPos.blockToSectionCoord(center.getX());
					int cz = SectionPos.blockToSectionCoord(center.getZ());

					LongOpenHashSet packedChunks = new LongOpenHashSet();
					// The radius counts the loader's own chunk. Radius 1 gives chunkRadius 0 and a
					// single chunk, and radius 3 gives a 5 by 5 square of 25 chunks. A radius of 0
					// or less leaves the loops empty, so an empty array is passed on.
					int chunkRadius = radius - 1;
					for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
						for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
							packedChunks.add(ChunkPos.pack(cx + dx, cz + dz));
						}
					}

					ClientLevel level = context.client().level;
					// Without a loaded level there is no height range, so nothing is highlighted.
					if (level != null) {
						int minY = level.getMinY();
						int maxY = level.getMaxY();

						// The top argument is one above the maximum Y that the level reports.
						overlay.highlight(packedChunks.toLongArray(), minY, maxY + 1);
					}
				}));
	}
}
