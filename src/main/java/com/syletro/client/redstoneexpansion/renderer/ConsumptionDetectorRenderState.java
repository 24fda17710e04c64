/*
 * Carries, per horizontal side, the non-empty item stack copied from the block entity for drawing
 * on that face.
 */
package com.syletro.client.redstoneexpansion.renderer;

import java.util.EnumMap;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class ConsumptionDetectorRenderState extends BlockEntityRenderState {
    /** 每面要渲染的物品 */
    public final EnumMap<Direction, ItemStack> items = new EnumMap<>(Direction.class);
}
