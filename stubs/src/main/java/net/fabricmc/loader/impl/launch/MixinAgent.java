// Plain stand-in for Fabric Loader: a java agent that applies the mods' mixins to the stand-in game classes.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) {
		System.setProperty("mixin.service", MixinService.class.getName());
		MixinBootstrap.init();
		// The side is fixed to client here, unlike Fabric Loader, which sets the side of the
		// environment it launches.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (var json : FabricLoaderImpl.readModJsons()) {
			if (json.has("mixins")) {
				for (JsonElement config : json.getAsJsonArray("mixins")) {
					Mixins.addConfiguration(config.getAsString());
				}
			}
		}
		MixinService service = MixinService.instance;
		IMixinTransformer transformer = service.createTransformer();
		service.gotoDefaultPhase();
		MixinExtrasBootstrap.init();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only game classes are transformed here, while Fabric Loader's class loader lets
				// mixins target mod classes too.
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				try {
					String dotted = name.replace('/', '.');
					return transformer.transformClassBytes(dotted, dotted, bytes);
				} catch (Throwable t) {
					System.err.println("Mixin failed on " + name + ", stopping");
					t.printStackTrace();
					System.err.flush();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}
}
