// Plain stand-in for Minecraft's RegistryAccess: the built-in registries are static, so there is one.
package net.minecraft.core;

public final class RegistryAccess implements HolderLookup.Provider {
	public static final RegistryAccess BUILT_IN = new RegistryAccess();

	private RegistryAccess() {
	}
}
