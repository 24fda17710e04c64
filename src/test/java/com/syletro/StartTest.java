/*
 * Boots the game through TestGame and checks in one test what the mod installed: its entry counts
 * in four built-in registries, its payload receivers in each direction, a screen for each of its
 * four menu types, which block entities have renderers, which mixins were merged into six game
 * classes, and that its data generator writes nothing.
 */
package com.syletro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syletro.redstoneexpansion.BlockEntity.ModBlockEntities;
import com.syletro.redstoneexpansion.ScreenHandler.ModScreenHandlers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class StartTest {
	/**
	 * Counts only ids in the mod's namespace, so vanilla entries never shift the expected numbers.
	 */
	private static long modEntries(Registry<?> registry) {
		return registry.keySet().stream().filter(id -> id.getNamespace().equals(RedstoneExpansion.MOD_ID)).count();
	}

	/**
	 * Drops the namespace after filtering, so the expected receiver sets list bare paths such as
	 * update_channel.
	 */
	private static Set<String> modIds(Set<Identifier> ids) {
		return ids.stream().filter(id -> id.getNamespace().equals(RedstoneExpansion.MOD_ID)).map(Identifier::getPath).collect(Collectors.toSet());
	}

	@Test
	void theHostStartsTheModWithItsContentReceiversScreensRenderersAndMixins(@TempDir Path datagenOutput) throws Exception {
		// Reading TestGame.CLIENT starts the game when TestGame is first initialised; one more
		// tick then runs before anything is checked.
		TestGame.CLIENT.runTick();

		assertEquals(12, modEntries(BuiltInRegistries.BLOCK));
		assertEquals(12, modEntries(BuiltInRegistries.ITEM));
		assertEquals(11, modEntries(BuiltInRegistries.BLOCK_ENTITY_TYPE));
		assertEquals(4, modEntries(BuiltInRegistries.MENU));
		// A receiver is refused for a type not registered in its direction, so these cover the 9 types.
		assertEquals(Set.of("update_channel", "update_output", "update_pulse_interval", "update_magnet_radius", "update_dial_power"),
				modIds(ServerPlayNetworking.getGlobalReceivers()));
		assertEquals(Set.of("open_channel", "open_pulser", "open_dial", "chunk_loader_highlight"),
				modIds(ClientPlayNetworking.getGlobalReceivers()));

		// MenuScreens.getConstructor gives null for a menu type with no registered screen, so each
		// of the four types must have one.
		Stream.of(ModScreenHandlers.USER_BLOCK_SCREEN_HANDLER, ModScreenHandlers.EXCAVATOR_SCREEN_HANDLER,
				ModScreenHandlers.RELAY_CHEST_SCREEN_HANDLER, ModScreenHandlers.MAGNET_HOPPER_SCREEN_HANDLER)
				.forEach(type -> assertNotNull(MenuScreens.getConstructor(type)));
		// The whole key set must equal these two types, so a renderer registered for any further
		// block entity type fails the test.
		Set<?> rendered = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()).keySet();
		assertEquals(Set.of(ModBlockEntities.RELAY_CHEST_BLOCK_ENTITY_TYPE, ModBlockEntities.CONSUMPTION_DETECTOR_BLOCK_ENTITY_TYPE), rendered);

		// Mixin tags each method it merges into a target with @MixinMerged naming the mixin class;
		// keeping the text after the last dot turns a.b.PistonPushMixin into PistonPushMixin, and
		// the names from all six classes must match exactly.
		Set<String> applied = Stream.of(ServerPlayer.class, LevelChunk.class, MovingPistonBlock.class, PistonHeadBlock.class,
						PistonBaseBlock.class, DebugRenderer.class)
				.flatMap(type -> Arrays.stream(type.getDeclaredMethods()))
				.map(method -> method.getAnnotation(MixinMerged.class))
				.filter(merged -> merged != null)
				.map(merged -> merged.mixin().substring(merged.mixin().lastIndexOf('.') + 1))
				.collect(Collectors.toSet());
		assertEquals(Set.of("ConsumptionStatMixin", "LevelChunkMixin", "MovingPistonDestroyMixin", "PistonHeadMixin",
				"PistonMoveBlocksMixin", "PistonPushMixin", "DebugRendererMixin"), applied);

		// Runs the data generator into the temporary folder; an empty folder afterwards shows that
		// no provider wrote a file.
		FabricLoaderImpl.runDatagen(datagenOutput);
		try (Stream<Path> written = Files.list(datagenOutput)) {
			assertEquals(0, written.count());
		}
	}
}
