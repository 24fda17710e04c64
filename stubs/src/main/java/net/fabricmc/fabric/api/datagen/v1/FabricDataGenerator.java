// Plain stand-in for Fabric Data Generation API: a generator for an output folder; the mod adds no providers to it.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

public class FabricDataGenerator {
	private final Path output;

	public FabricDataGenerator(Path output) {
		this.output = output;
	}
}
