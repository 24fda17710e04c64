/*
 * Draws the item held on each horizontal side of a consumption detector block as a half-size item
 * on that face. extractRenderState copies the non-empty stacks for north, south, east and west
 * into the render state. submit walks the same four sides and, for each stack present, moves,
 * turns and scales the pose before submitting the item model at full brightness.
 */
package com.syletro.client.redstoneexpansion.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.syletro.redstoneexpansion.BlockEntity.ConsumptionDetectorBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ConsumptionDetectorRenderer implements BlockEntityRenderer<ConsumptionDetectorBlockEntity, ConsumptionDetectorRenderState> {

    /**
     * Fixed order of the four sides, used both when extracting and when drawing; up and down are
     * never read.
     */
    private static final Direction[] HORIZONTAL_SIDES = {
            Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
    };

    private static final float ITEM_SCALE = 0.5f;
    /** 与方块表面的微小间隙，防止 Z-fighting */
    private static final float FACE_INSET = 0.03125f; // 1/32

    /**
     * Taken from the global client instance; the provider context is not used.
     */
    private final Minecraft minecraft;

    public ConsumptionDetectorRenderer(BlockEntityRendererProvider.Context context) {
        this.minecraft = Minecraft.getInstance();
    }

    @Override
    public ConsumptionDetectorRenderState createRenderState() {
        return new ConsumptionDetectorRenderState();
    }

    @Override
    public void extractRenderState(ConsumptionDetectorBlockEntity blockEntity,
                                   ConsumptionDetectorRenderState state,
                                   float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(blockEntity, state, crumblingOverlay);
        // Cleared first so a side whose stack has since become empty does not keep an older stack
        // when this same state object is filled again.
        state.items.clear();
        for (Direction dir : HORIZONTAL_SIDES) {
            ItemStack stack = blockEntity.getItem(dir);
            if (!stack.isEmpty()) {
                state.items.put(dir, stack);
            }
        }
    }

    @Override
    public void submit(ConsumptionDetectorRenderState state, PoseStack matrices,
                       SubmitNodeCollector collector, CameraRenderState cameraState) {
        for (Direction dir : HORIZONTAL_SIDES) {
            ItemStack stack = state.items.get(dir);
            // The map lookup returns null for sides skipped during extraction.
            if (stack != null && !stack.isEmpty()) {
                renderItemOnSide(stack, dir, matrices, collector);
            }
        }
    }

    private void renderItemOnSide(ItemStack stack, Direction side,
                                  PoseStack matrices, SubmitNodeCollector collector) {
        // Each side pushes its own pose and pops it at the end. This keeps the translate, rotate
        // and scale from carrying over to the next side.
        matrices.pushPose();

        // 根据朝向平移到对应表面并定向
        switch (side) {
            case NORTH:
                // 移到北面 z=0，正面朝北需旋转 180°
                matrices.translate(0.5, 0.5, FACE_INSET);
                matrices.mulPose(Axis.YP.rotationDegrees(180.0f));
                break;
            case SOUTH:
                // 移到南面 z=1，正面朝南不需旋转
                matrices.translate(0.5, 0.5, 1.0 - FACE_INSET);
                break;
            case EAST:
                // 移到东面 x=1，正面朝东需旋转 +90°
                matrices.translate(1.0 - FACE_INSET, 0.5, 0.5);
                matrices.mulPose(Axis.YP.rotationDegrees(90.0f));
                break;
            case WEST:
                // 移到西面 x=0，正面朝西需旋转 -90°
                matrices.translate(FACE_INSET, 0.5, 0.5);
                matrices.mulPose(Axis.YP.rotationDegrees(-90.0f));
                break;
            default:
                // submit only passes horizontal sides, so this branch, which would leave the pose
                // untranslated, is not reached from it.
                break;
        }

        // Scaling after the move keeps the item centred on the face while halving its size.
        matrices.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);

        // A fresh item render state is built for every side on every call. The resolver fills it
        // for the fixed display context, with the client level, no owner entity and 0 as the last
        // argument.
        ItemStackRenderState itemState = new ItemStackRenderState();
        minecraft.getItemModelResolver().updateForTopItem(
                itemState, stack, ItemDisplayContext.FIXED,
                minecraft.level, null, 0);

        // 全亮光照
        itemState.submit(matrices, collector,
                15728880,
                OverlayTexture.NO_OVERLAY,
                0);

        matrices.popPose();
    }
}
