// Plain stand-in for Fabric Data Generation API: holds the output folder and the providers added.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FabricDataGenerator {
	private final Path output;
	private final List<Runnable> providers = new ArrayList<>();

	public FabricDataGenerator(Path output) {
		this.output = output;
	}

	public Path getOutput() {
		return output;
	}

	public void addProvider(Runnable provider) {
		providers.add(provider);
	}

	public void run() {
		for (Runnable provider : providers) {
			provider.run();
		}
	}
}
