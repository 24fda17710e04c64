// Plain stand-in for Minecraft's BlockEntityRenderState: what every block-entity renderer extracts.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * extractBase fills these but leaves lightCoords at its full-bright default, where the game reads
 * the level's light.
 */
public class BlockEntityRenderState {
	public BlockPos blockPos = BlockPos.ZERO;
	public @Nullable BlockState blockState;
	public @Nullable BlockEntityType<?> blockEntityType;
	public int lightCoords = 15728880;
	public ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress;

	public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		state.blockPos = blockEntity.getBlockPos();
		state.blockState = blockEntity.getBlockState();
		state.blockEntityType = blockEntity.getType();
		state.breakProgress = breakProgress;
	}
}
