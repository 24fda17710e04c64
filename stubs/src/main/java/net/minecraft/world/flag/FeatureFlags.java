// Plain stand-in for Minecraft's FeatureFlags: only the vanilla set.
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();
}
