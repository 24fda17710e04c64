// Plain stand-in for Minecraft's FriendlyByteBuf: a Netty buffer with the reads and writes the codecs use.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * This stub wraps a Netty buffer instead of extending ByteBuf as the game's does, so only these
 * reads and writes exist.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) {
				throw new IllegalStateException("VarInt too big");
			}
			byte b = source.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}

	public void writeBoolean(boolean value) {
		source.writeBoolean(value);
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public void writeLong(long value) {
		source.writeLong(value);
	}

	public long readLong() {
		return source.readLong();
	}

	public int readableBytes() {
		return source.readableBytes();
	}
}
