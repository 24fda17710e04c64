/*
 * Client screen for the user block container: a 176 by 132 panel built from the vanilla
 * large-chest texture. It stacks a 17-pixel title strip, one 18-pixel work-slot row and the
 * standard 96-pixel player-inventory section.
 */
package com.syletro.client.redstoneexpansion.Screen;

import com.syletro.redstoneexpansion.ScreenHandler.UserBlockScreenHandler;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class UserBlockScreen extends AbstractContainerScreen<UserBlockScreenHandler> {

    private static final Identifier CONTAINER_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");

    // 1 行工作槽纹理尺寸
    private static final int SLOT_W = 18;
    /**
     * One slot cell is 18 by 18. Nine cells span 162 pixels, and with a 7-pixel border on each
     * side they make the 176-pixel width.
     */
    private static final int SLOT_H = 18;

    public UserBlockScreen(UserBlockScreenHandler handler, Inventory playerInv, Component title) {
        super(handler, playerInv, title, 176, 132);
        // 132 - 94 = 38, the y of the inventory label inside the panel.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Centers the title by subtracting its rendered width from the 176-pixel panel width and
        // halving the rest.
        this.titleLabelX = (imageWidth - this.font.width(title)) / 2;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor gr, int mouseX, int mouseY, float delta) {
        super.extractBackground(gr, mouseX, mouseY, delta);

        // The middle row copies only the 7-pixel border columns at u = 0 and u = 7 + 9 * 18 = 169.
        // The 162 pixels between them are filled with one flat gray rather than copied slot
        // texture.
        int x = (width  - imageWidth)  / 2;
        int y = (height - imageHeight) / 2;

        // --- 标题区域（17px，包含标题文字）---
        int titleH = 17;
        // 从纹理顶部取 titleH 行
        gr.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND,
                x, y,
                0, 0,
                imageWidth, titleH,
                256, 256);

        // --- 工作槽行（1行）---
        int workSlotY = y + titleH;
        // generic_54 中第一行槽的纹理裁剪：从 y=17 开始，18px 高
        // 左侧边框列（槽起始处左侧 7px）
        gr.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND,
                x, workSlotY,
                0, 17,
                7, SLOT_H, 256, 256);
        // 右侧边框列（槽结束处右侧 7px）
        gr.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND,
                x + 7 + 9 * SLOT_W, workSlotY,
                7 + 9 * SLOT_W, 17,
                7, SLOT_H, 256, 256);
        // 填充中间 9 格槽位区域
        gr.fill(x + 7, workSlotY, x + 7 + 9 * SLOT_W, workSlotY + SLOT_H, 0xFFC6C6C6);

        // --- 底部 + 玩家背包（96px）---
        int bottomY = y + titleH + SLOT_H;
        // This section starts at y + 17 + 18 = y + 35 and copies the texture's 96-pixel inventory
        // part from v = 126. That gives 131 drawn pixels in all.
        gr.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND,
                x, bottomY,
                0, 126,
                imageWidth, 96,
                256, 256);
    }
}
