package com.syletro.client.redstoneexpansion;

import com.syletro.client.redstoneexpansion.renderer.ChunkLoaderOverlay;

/**
 * Singleton holder for the ChunkLoaderOverlay instance.
 * Used by the client payload handler to register highlight requests.
 */
public final class ChunkLoaderOverlayHolder {
    private static ChunkLoaderOverlay overlay;

    /**
     * Creates the overlay lazily on first call, so it never returns null. It is not synchronized;
     * its callers reach it from the client thread.
     */
    public static ChunkLoaderOverlay getOverlay() {
        if (overlay == null) {
            overlay = new ChunkLoaderOverlay();
        }
        return overlay;
    }

    private ChunkLoaderOverlayHolder() {
    }
}
