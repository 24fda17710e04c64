// Plain stand-in for Fabric Loader: the "client" entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
