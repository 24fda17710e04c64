// Plain stand-in for Minecraft's MinecraftServer: its levels (an overworld and a nether), the server tick and stopping.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Only an overworld and a nether exist here, unlike Minecraft, which also has the End, so getLevel
 * gives null for it.
 */
public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

	public MinecraftServer() {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	/** Ticks each level, then each player's open menu, then fires END_SERVER_TICK. */
	public void tickServer(BooleanSupplier hasTimeLeft) {
		for (ServerLevel level : levels.values()) {
			level.tick();
			level.players().forEach(ServerPlayer::tick);
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void stopServer() {
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
