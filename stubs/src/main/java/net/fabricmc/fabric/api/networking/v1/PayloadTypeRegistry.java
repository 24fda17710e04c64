// Plain stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, for one direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
	private static final PayloadTypeRegistry<FriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>("clientbound");
	private static final PayloadTypeRegistry<FriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>("serverbound");

	private final String direction;
	private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	private PayloadTypeRegistry(String direction) {
		this.direction = direction;
	}

	public static PayloadTypeRegistry<FriendlyByteBuf> clientboundPlay() {
		return CLIENTBOUND_PLAY;
	}

	public static PayloadTypeRegistry<FriendlyByteBuf> serverboundPlay() {
		return SERVERBOUND_PLAY;
	}

	/**
	 * Returns nothing, whereas Fabric API's register returns the type paired with its codec.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) {
			throw new IllegalArgumentException("Payload type " + type.id() + " is already registered " + direction);
		}
	}

	public boolean contains(CustomPacketPayload.Type<?> type) {
		return codecs.containsKey(type.id());
	}

	/** Encodes the payload to bytes and decodes it again, as crossing the connection does. */
	@SuppressWarnings("unchecked")
	public CustomPacketPayload transfer(CustomPacketPayload payload) {
		// transfer is not part of Fabric API's registry; there a payload crosses a real
		// connection.
		StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
		if (codec == null) {
			throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered " + direction);
		}
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		codec.encode(buffer, payload);
		CustomPacketPayload decoded = codec.decode(buffer);
		if (buffer.readableBytes() > 0) {
			throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding " + payload.type().id());
		}
		return decoded;
	}
}
