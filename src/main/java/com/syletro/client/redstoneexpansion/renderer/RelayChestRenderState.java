/*
 * Adds a single texture identifier field to chest render state; it stays null until assigned.
 */
package com.syletro.client.redstoneexpansion.renderer;

import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.resources.Identifier;

public class RelayChestRenderState extends ChestRenderState {
    public Identifier textureId;
}
