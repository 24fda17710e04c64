// Plain stand-in for Fabric Loader: reads fabric.mod.json files and runs their entry points.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public final class FabricLoaderImpl {
	private FabricLoaderImpl() {
	}

	public static List<JsonObject> readModJsons() {
		List<JsonObject> result = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					result.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Could not read fabric.mod.json", e);
		}
		return result;
	}

	public static void runEntrypoints(String... kinds) {
		runEntrypoints(new FabricDataGenerator(Path.of("src", "main", "generated")), kinds);
	}

	public static void runDatagen(Path output) {
		FabricDataGenerator generator = new FabricDataGenerator(output);
		runEntrypoints(generator, "fabric-datagen");
	}

	private static void runEntrypoints(FabricDataGenerator generator, String... kinds) {
		List<JsonObject> mods = readModJsons();
		for (String kind : kinds) {
			for (JsonObject mod : mods) {
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(kind)) {
					continue;
				}
				// Each entry is read as a plain class name string, unlike Fabric Loader, which
				// also accepts objects with a value and an adapter, and member references written
				// with ::.
				for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
					run(kind, name.getAsString(), generator);
				}
			}
		}
	}

	private static void run(String kind, String className, FabricDataGenerator generator) {
		try {
			Object entrypoint = Class.forName(className).getDeclaredConstructor().newInstance();
			switch (kind) {
				case "main" -> ((ModInitializer) entrypoint).onInitialize();
				case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
				case "fabric-datagen" -> ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
				default -> throw new IllegalArgumentException("Unknown entry point kind " + kind);
			}
		} catch (Exception | LinkageError e) {
			throw new RuntimeException("Entry point " + className + " (" + kind + ") failed", e);
		}
	}
}
