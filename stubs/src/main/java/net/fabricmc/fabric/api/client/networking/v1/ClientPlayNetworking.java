// Plain stand-in for Fabric API's ClientPlayNetworking: client receivers, and sending to the integrated server through the codecs.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.clientboundPlay().contains(type)) {
			throw new IllegalArgumentException("Cannot register a receiver for " + type.id() + ": the payload type is not registered clientbound");
		}
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static Set<Identifier> getGlobalReceivers() {
		return Set.copyOf(RECEIVERS.keySet());
	}

	/** Sends the payload, through its serverbound codec, to this client's player on the integrated server. */
	public static void send(CustomPacketPayload payload) {
		CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().transfer(payload);
		Minecraft client = Minecraft.getInstance();
		for (ServerLevel level : client.getSingleplayerServer().getAllLevels()) {
			for (ServerPlayer player : level.players()) {
				if (player.client == client) {
					ServerPlayNetworking.receive(player, received);
				}
			}
		}
	}

	/** Hands a payload that came from the server to the receiver of its type. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(Minecraft client, T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		if (handler != null) {
			handler.receive(payload, new Context(client));
		}
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client) {
		public LocalPlayer player() {
			return client.player;
		}
	}
}
