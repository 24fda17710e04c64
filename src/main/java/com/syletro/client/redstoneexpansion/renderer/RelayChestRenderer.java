/*
 * Turns a relay chest block entity into a drawn chest in two stages. extractRenderState copies the
 * facing and the mode's texture out of the block entity into a RelayChestRenderState. submit then
 * draws only from that snapshot and never touches the block entity. The game makes the state with
 * createRenderState, fills it through extractRenderState, then hands it to submit. The one
 * ChestModel built in the constructor is reused for every chest.
 */
package com.syletro.client.redstoneexpansion.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.syletro.RedstoneExpansion;
import com.syletro.redstoneexpansion.Block.RelayChestBlock;
import com.syletro.redstoneexpansion.BlockEntity.RelayChestBlockEntity;

import net.minecraft.client.model.ChestModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws a relay chest with the chest model, textured by its mode: output or input.
 */
public class RelayChestRenderer implements BlockEntityRenderer<RelayChestBlockEntity, RelayChestRenderState> {
	/**
	 * Both ids resolve under the mod's namespace through RedstoneExpansion.id, and
	 * extractRenderState picks one per chest; each has to be a texture laid out for the vanilla
	 * chest model.
	 */
	public static final Identifier OUTPUT_TEXTURE = RedstoneExpansion.id("textures/entity/chest/relay_chest_output.png");
	public static final Identifier INPUT_TEXTURE = RedstoneExpansion.id("textures/entity/chest/relay_chest_input.png");

	private final ChestModel model;

	public RelayChestRenderer(BlockEntityRendererProvider.Context context) {
		// Bakes the vanilla chest layer, so a relay chest has the same shape as a plain chest and
		// differs only in texture.
		this.model = new ChestModel(context.bakeLayer(ModelLayers.CHEST));
	}

	@Override
	public RelayChestRenderState createRenderState() {
		return new RelayChestRenderState();
	}

	@Override
	public void extractRenderState(RelayChestBlockEntity blockEntity, RelayChestRenderState state, float partialTick,
			Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
		// extractBase fills the fields shared by all block entity states, such as light and the
		// crumbling overlay, which submit reads back below.
		BlockEntityRenderState.extractBase(blockEntity, state, crumblingOverlay);
		state.facing = blockEntity.getBlockState().getValue(RelayChestBlock.FACING);
		// An output chest gets OUTPUT_TEXTURE; every other chest gets INPUT_TEXTURE.
		state.textureId = blockEntity.isOutput() ? OUTPUT_TEXTURE : INPUT_TEXTURE;
	}

	@Override
	public void submit(RelayChestRenderState state, PoseStack matrices, SubmitNodeCollector collector, CameraRenderState cameraState) {
		matrices.pushPose();
		// Turns the model about the block centre so its front faces the chest's facing.
		matrices.translate(0.5, 0.5, 0.5);
		// Example: a chest facing NORTH has yaw 180 and is turned by -180 degrees, while one
		// facing SOUTH has yaw 0 and is not turned.
		matrices.mulPose(Axis.YP.rotationDegrees(-state.facing.toYRot()));
		matrices.translate(-0.5, -0.5, -0.5);
		// The texture picked in extractRenderState sets the cutout render type, and breakProgress
		// draws the crumbling overlay while the chest is being mined.
		collector.submitModel(model, state.open, matrices, RenderTypes.entityCutout(state.textureId),
				state.lightCoords, OverlayTexture.NO_OVERLAY, 0, state.breakProgress);
		// Popping restores the matrix stack, so the rotation doesn't carry into whatever is drawn
		// next.
		matrices.popPose();
	}
}
