/*
 * A standard Slot that reports the mod's own container/slot sprite as its empty-slot icon, and
 * otherwise keeps the usual storage rules.
 */
package com.syletro.redstoneexpansion.ScreenHandler;

import com.syletro.RedstoneExpansion;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

public class SingleItemSlot extends Slot {
    private static final Identifier EMPTY_SLOT_SPRITE = RedstoneExpansion.id("container/slot");

    public SingleItemSlot(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    /**
     * Returns the same identifier whatever the slot holds.
     */
    public @Nullable Identifier getNoItemIcon() {
        return EMPTY_SLOT_SPRITE;
    }
}
