/*
 * Appends the overlay from ChunkLoaderOverlayHolder to DebugRenderer's renderer list at the end of
 * refreshRendererList. The overlay is therefore added again whenever that method rebuilds the
 * list.
 */
package com.syletro.redstoneexpansion.mixin;

import com.syletro.client.redstoneexpansion.ChunkLoaderOverlayHolder;

import java.util.List;

import net.minecraft.client.renderer.debug.DebugRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the chunk loader overlay to the debug renderers, which emit their gizmos every frame.
 */
@Mixin(DebugRenderer.class)
public class DebugRendererMixin {
	/**
	 * Gives the mixin the target's private renderer list.
	 */
	@Shadow
	@Final
	private List<DebugRenderer.SimpleDebugRenderer> renderers;

	@Inject(method = "refreshRendererList", at = @At("TAIL"))
	private void addChunkLoaderOverlay(CallbackInfo ci) {
		// Runs at TAIL, after the method has filled the list, so the overlay comes last.
		renderers.add(ChunkLoaderOverlayHolder.getOverlay());
	}
}
