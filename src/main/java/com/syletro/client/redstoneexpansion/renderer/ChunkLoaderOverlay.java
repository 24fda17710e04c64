/*
 * Draws a fading green wireframe around a set of chunks for five seconds. highlight takes packed
 * chunk positions and a vertical range, reduces them to one block-aligned rectangle and records
 * the start time. emitGizmos checks the elapsed time, scales alpha linearly toward zero, and emits
 * grid lines every two blocks on all six faces plus thicker edges. A null outerBox means nothing
 * is drawn, and emitGizmos sets it to null once the time runs out.
 */
package com.syletro.client.redstoneexpansion.renderer;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.util.ARGB;
import net.minecraft.util.debug.DebugValueAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * 单次高亮渲染器。
 * 调用 highlight(chunks, minY, maxY) 后渲染外框与网格，5 秒内由绿淡出透明，之后自动消失。
 * 每格 2×2 线框，紧密贴合所容纳区块的方框。
 */
public class ChunkLoaderOverlay implements DebugRenderer.SimpleDebugRenderer {
    /**
     * Fade length in milliseconds; alpha falls linearly from full strength at 0 to zero here.
     */
    private static final int DURATION_MS = 5000;
    /**
     * Blocks between grid lines, so a 32-block edge gets 17 lines at offsets 0, 2, ..., 32.
     */
    private static final int GRID_SPACING = 2;
    private static final float GRID_LINE_WIDTH = 4.0f;
    private static final float BORDER_LINE_WIDTH = 6.0f;

    private long highlightStartTime = 0;
    /**
     * Holds minX, minZ, maxX, maxZ in block coordinates, where the max values are the far chunk
     * edges. It is null when there is nothing to show.
     */
    private @Nullable float[] outerBox;
    private float worldMinY;
    private float worldMaxY;

    /**
     * 记录高亮起始时间并生成外框坐标，每格 2×2 线框
     * @param packedChunks 容纳的区块坐标列表（long[]）
     * @param minY         世界最小 Y（可为负）
     * @param maxY         世界最大 Y
     */
    public void highlight(long[] packedChunks, float minY, float maxY) {
        this.highlightStartTime = System.currentTimeMillis();
        this.worldMinY = minY;
        this.worldMaxY = maxY;

        // Sentinels so the first chunk sets all four bounds. With an empty array minBX stays
        // MAX_VALUE, and the check below clears the box.
        int minBX = Integer.MAX_VALUE, minBZ = Integer.MAX_VALUE;
        int maxBX = Integer.MIN_VALUE, maxBZ = Integer.MIN_VALUE;

        for (long packed : packedChunks) {
            ChunkPos pos = ChunkPos.unpack(packed);
            int bx = pos.getMinBlockX();
            int bz = pos.getMinBlockZ();

            if (bx < minBX) minBX = bx;
            if (bz < minBZ) minBZ = bz;
            // A chunk spans 16 blocks from its minimum corner, so its far edge is min + 16. For
            // example, chunks (0,0) and (1,-1) give x from 0 to 32 and z from -16 to 16.
            if (bx + 16 > maxBX) maxBX = bx + 16;
            if (bz + 16 > maxBZ) maxBZ = bz + 16;
        }

        if (minBX != Integer.MAX_VALUE) {
            this.outerBox = new float[]{minBX, minBZ, maxBX, maxBZ};
        } else {
            this.outerBox = null;
        }
    }

    /**
     * Camera position, debug values, frustum and partialTick are not used here. Every line is
     * emitted in world coordinates.
     */
    @Override
    public void emitGizmos(double camX, double camY, double camZ,
                           DebugValueAccess debugValues, Frustum frustum, float partialTick) {
        if (outerBox == null) return;

        // Uses wall-clock time, so the fade follows real milliseconds rather than game ticks.
        long elapsed = System.currentTimeMillis() - highlightStartTime;
        // Past the duration the box is dropped, so later calls return at the null check.
        if (elapsed > DURATION_MS) {
            outerBox = null;
            return;
        }

        float alphaMul = 1.0f - (float) elapsed / DURATION_MS;
        // Catches elapsed exactly 5000, which passes the check above but gives a multiplier of 0.
        if (alphaMul <= 0) { outerBox = null; return; }

        // The grid peaks at alpha 100 and the border at 255. At 2500 ms the multiplier is 0.5,
        // which gives 50 and 127 after truncation.
        int gridAlpha   = Math.clamp((int) (100 * alphaMul), 0, 255);
        int gridColor   = ARGB.color(gridAlpha, 0, 255, 0);
        int borderAlpha = Math.clamp((int) (255 * alphaMul), 0, 255);
        int borderColor = ARGB.color(borderAlpha, 0, 255, 0);

        float x0 = outerBox[0], z0 = outerBox[1];
        float x1 = outerBox[2], z1 = outerBox[3];
        // The loops below step float coordinates by 2 from the low corner and stop once past the
        // high one. Chunk-aligned widths are multiples of 16, so the X and Z lines always include
        // the far edge. Y lines reach topY only when the height is even.
        float bottomY = worldMinY, topY = worldMaxY;

        // ---- 网格线：底面与顶面 ----
        for (float gx = x0; gx <= x1; gx += GRID_SPACING) {
            Gizmos.line(new Vec3(gx, bottomY, z0), new Vec3(gx, bottomY, z1), gridColor, GRID_LINE_WIDTH);
        }
        for (float gz = z0; gz <= z1; gz += GRID_SPACING) {
            Gizmos.line(new Vec3(x0, bottomY, gz), new Vec3(x1, bottomY, gz), gridColor, GRID_LINE_WIDTH);
        }
        for (float gx = x0; gx <= x1; gx += GRID_SPACING) {
            Gizmos.line(new Vec3(gx, topY, z0), new Vec3(gx, topY, z1), gridColor, GRID_LINE_WIDTH);
        }
        for (float gz = z0; gz <= z1; gz += GRID_SPACING) {
            Gizmos.line(new Vec3(x0, topY, gz), new Vec3(x1, topY, gz), gridColor, GRID_LINE_WIDTH);
        }

        // ---- 网格线：侧面使格子可见----
        // 前面 (z=z0)
        for (float gx = x0; gx <= x1; gx += GRID_SPACING) {
            Gizmos.line(new Vec3(gx, bottomY, z0), new Vec3(gx, topY, z0), gridColor, GRID_LINE_WIDTH);
        }
        for (float gy = bottomY; gy <= topY; gy += GRID_SPACING) {
            // Horizontal rings on the side faces start at bottomY. The border edges below close
            // the box at topY wherever the last step lands.
            Gizmos.line(new Vec3(x0, gy, z0), new Vec3(x1, gy, z0), gridColor, GRID_LINE_WIDTH);
        }
        // 后面 (z=z1)
        for (float gx = x0; gx <= x1; gx += GRID_SPACING) {
            Gizmos.line(new Vec3(gx, bottomY, z1), new Vec3(gx, topY, z1), gridColor, GRID_LINE_WIDTH);
        }
        for (float gy = bottomY; gy <= topY; gy += GRID_SPACING) {
            Gizmos.line(new Vec3(x0, gy, z1), new Vec3(x1, gy, z1), gridColor, GRID_LINE_WIDTH);
        }
        // 左面 (x=x0)
        for (float gz = z0; gz <= z1; gz += GRID_SPACING) {
            Gizmos.line(new Vec3(x0, bottomY, gz), new Vec3(x0, topY, gz), gridColor, GRID_LINE_WIDTH);
        }
        for (float gy = bottomY; gy <= topY; gy += GRID_SPACING) {
            Gizmos.line(new Vec3(x0, gy, z0), new Vec3(x0, gy, z1), gridColor, GRID_LINE_WIDTH);
        }
        // 右面 (x=x1)
        for (float gz = z0; gz <= z1; gz += GRID_SPACING) {
            Gizmos.line(new Vec3(x1, bottomY, gz), new Vec3(x1, topY, gz), gridColor, GRID_LINE_WIDTH);
        }
        for (float gy = bottomY; gy <= topY; gy += GRID_SPACING) {
            Gizmos.line(new Vec3(x1, gy, z0), new Vec3(x1, gy, z1), gridColor, GRID_LINE_WIDTH);
        }

        // ---- 外框边线 ----
        // 垂直边
        Gizmos.line(new Vec3(x0, bottomY, z0), new Vec3(x0, topY, z0), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x1, bottomY, z0), new Vec3(x1, topY, z0), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x0, bottomY, z1), new Vec3(x0, topY, z1), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x1, bottomY, z1), new Vec3(x1, topY, z1), borderColor, BORDER_LINE_WIDTH);

        // 底边边
        Gizmos.line(new Vec3(x0, bottomY, z0), new Vec3(x1, bottomY, z0), borderColor, BORDER_LINE_WIDTH);
        // Bottom edges form a closed loop x0z0, x1z0, x1z1, x0z1 and back, drawn in the thicker
        // border width and the stronger border alpha.
        Gizmos.line(new Vec3(x1, bottomY, z0), new Vec3(x1, bottomY, z1), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x1, bottomY, z1), new Vec3(x0, bottomY, z1), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x0, bottomY, z1), new Vec3(x0, bottomY, z0), borderColor, BORDER_LINE_WIDTH);

        // 顶边边
        Gizmos.line(new Vec3(x0, topY, z0), new Vec3(x1, topY, z0), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x1, topY, z0), new Vec3(x1, topY, z1), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x1, topY, z1), new Vec3(x0, topY, z1), borderColor, BORDER_LINE_WIDTH);
        Gizmos.line(new Vec3(x0, topY, z1), new Vec3(x0, topY, z0), borderColor, BORDER_LINE_WIDTH);
    }
}
