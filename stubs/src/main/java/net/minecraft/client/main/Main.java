// Plain stand-in for Minecraft's client start with Fabric Loader: runs the mods' entry points, then joins a client to an integrated server.
package net.minecraft.client.main;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class Main {
	public static final GameProfile PLAYER = new GameProfile(UUID.fromString("0f1e2d3c-4b5a-4978-8695-a4b3c2d1e0f9"), "Player");

	private static Minecraft game;

	/**
	 * Once per JVM: loads the game's own blocks and items, runs the mods' main then client entry
	 * points, and sets up a server with an overworld and one player at (0.5, 64, 0.5), joined to the
	 * client. Returns the client; its getSingleplayerServer() is the server.
	 */
	public static synchronized Minecraft start() {
		if (game == null) {
			Items.AIR.asItem();
			BlockEntityType.CHEST.getClass();
			FabricLoaderImpl.runEntrypoints("main", "client");
			MinecraftServer server = new MinecraftServer();
			Minecraft client = new Minecraft(server);
			client.level = new ClientLevel(Level.OVERWORLD);
			client.player = new LocalPlayer(client.level, PLAYER);
			ServerPlayer player = new ServerPlayer(server, server.overworld(), PLAYER);
			player.client = client;
			server.overworld().addPlayer(player);
			player.setPos(0.5, 64, 0.5);
			client.player.setPos(0.5, 64, 0.5);
			game = client;
		}
		return game;
	}
}
