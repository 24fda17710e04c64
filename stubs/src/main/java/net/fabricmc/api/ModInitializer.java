// Plain stand-in for Fabric Loader: the common ("main") entry point.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
