package com.syletro.redstoneexpansion.ScreenHandler;

import com.syletro.RedstoneExpansion;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/**
 * Registers all screen handlers (menus) used by Redstone Expansion.
 */
public class ModScreenHandlers {
    /**
     * Each registration runs when this class is first loaded; calling initialize only forces that
     * load. Ids must be unique in the menu registry.
     */
    public static final MenuType<UserBlockScreenHandler> USER_BLOCK_SCREEN_HANDLER =
            Registry.register(
                    BuiltInRegistries.MENU,
                    RedstoneExpansion.id("user_block"),
                    new MenuType<>(UserBlockScreenHandler::new, FeatureFlags.VANILLA_SET)
            );
    /**
     * Reuses UserBlockScreenHandler's constructor, so this id opens the same menu class as the
     * user block.
     */
    public static final MenuType<UserBlockScreenHandler> EXCAVATOR_SCREEN_HANDLER =
            Registry.register(
                    BuiltInRegistries.MENU,
                    RedstoneExpansion.id("excavator"),
                    new MenuType<>(UserBlockScreenHandler::new, FeatureFlags.VANILLA_SET)
            );
    public static final MenuType<RelayChestScreenHandler> RELAY_CHEST_SCREEN_HANDLER =
            Registry.register(
                    BuiltInRegistries.MENU,
                    RedstoneExpansion.id("relay_chest"),
                    new MenuType<>(RelayChestScreenHandler::new, FeatureFlags.VANILLA_SET)
            );
    /**
     * The registered factory is the client constructor, which starts with placeholder data.
     */
    public static final MenuType<MagnetHopperScreenHandler> MAGNET_HOPPER_SCREEN_HANDLER =
            Registry.register(
                    BuiltInRegistries.MENU,
                    RedstoneExpansion.id("magnet_hopper"),
                    new MenuType<>(MagnetHopperScreenHandler::new, FeatureFlags.VANILLA_SET)
            );

    /**
     * Ensures the static initializers have run before any screen handler is used.
     * This method should be called during mod initialization.
     */
    public static void initialize() {
        // The static fields above are initialized automatically upon class load.
    }
}
