// Plain stand-in for Minecraft's Packet: a message to one side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
