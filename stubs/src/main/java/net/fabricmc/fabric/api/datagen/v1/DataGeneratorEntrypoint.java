// Plain stand-in for Fabric Data Generation API: the "fabric-datagen" entry point.
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
	void onInitializeDataGenerator(FabricDataGenerator generator);
}
