// Plain stand-in for Fabric API's ServerLifecycleEvents: SERVER_STOPPED.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/**
 * Only SERVER_STOPPED here; Fabric API also has starting, started and stopping events.
 */
public final class ServerLifecycleEvents {
	public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.createArrayBacked(ServerStopped.class, listeners -> server -> {
		for (ServerStopped listener : listeners) {
			listener.onServerStopped(server);
		}
	});

	@FunctionalInterface
	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}
}
