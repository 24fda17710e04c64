// Plain stand-in for Minecraft's DebugValueAccess: the debug values a debug renderer may read (none here).
package net.minecraft.util.debug;

public interface DebugValueAccess {
}
