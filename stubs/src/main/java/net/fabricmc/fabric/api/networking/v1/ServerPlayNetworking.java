// Plain stand-in for Fabric API's ServerPlayNetworking: server receivers, and sending to a player's client through the codecs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.serverboundPlay().contains(type)) {
			throw new IllegalArgumentException("Cannot register a receiver for " + type.id() + ": the payload type is not registered serverbound");
		}
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static Set<Identifier> getGlobalReceivers() {
		return Set.copyOf(RECEIVERS.keySet());
	}

	/** Sends the payload, through its clientbound codec, to the player's client; a fake player has none. */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().transfer(payload);
		if (player.client != null) {
			ClientPlayNetworking.receive(player.client, received);
		}
	}

	/** Hands a payload that came from the player's client to the receiver of its type. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		if (handler != null) {
			handler.receive(payload, new Context(player));
		}
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player) {
		public MinecraftServer server() {
			return player.server;
		}
	}
}
