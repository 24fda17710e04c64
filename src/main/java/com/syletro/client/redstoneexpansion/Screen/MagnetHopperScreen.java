/*
 * Container screen for the magnet hopper menu that shows the hopper inventory texture and adds a
 * radius slider (1 to 7) with a confirm button above the panel. The radius is first read from the
 * menu at init. It is then read again once, on the first tick where the menu reports itself
 * synced, which moves the slider to the server's value. Confirm sends the current radius for the
 * menu's block position and leaves the screen open.
 */
package com.syletro.client.redstoneexpansion.Screen;

import com.syletro.redstoneexpansion.Network.UpdateMagnetRadiusPayload;
import com.syletro.redstoneexpansion.ScreenHandler.MagnetHopperScreenHandler;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class MagnetHopperScreen extends AbstractContainerScreen<MagnetHopperScreenHandler> {

    private static final Identifier BG = Identifier.withDefaultNamespace(
            "textures/gui/container/hopper.png");
    private static final int BG_WIDTH = 176;
    private static final int BG_HEIGHT = 133;

    private boolean synced = false;
    private int radius = 1;
    private RadiusSlider slider;

    public MagnetHopperScreen(MagnetHopperScreenHandler menu, Inventory inv, Component title) {
        super(menu, inv, title, BG_WIDTH, BG_HEIGHT);
        // With a 133-pixel image this puts the inventory label at y = 39.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 8;
        this.titleLabelY = 4;

        int x = this.leftPos;
        int y = this.topPos;

        radius = this.menu.getRadius();

        // Placed 20 pixels above the top of the panel. Its position is (radius - 1) / 6, so radius
        // 1 maps to 0, radius 4 to 0.5 and radius 7 to 1.
        slider = addRenderableWidget(
                new RadiusSlider(x + 8, y - 20, 110, 18,
                        Component.literal("Radius: " + radius),
                        (radius - 1) / 6.0));

        addRenderableWidget(
                Button.builder(Component.translatable("gui.redstone-expansion.confirm"),
                                b -> ClientPlayNetworking.send(
                                        new UpdateMagnetRadiusPayload(
                                                menu.getBlockPos(), radius)))
                        .pos(x + 124, y - 20)
                        .size(44, 18)
                        .build());
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // Only the title is drawn here; no inventory label is drawn.
        g.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {
        super.extractBackground(g, mx, my, delta);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        g.blit(RenderPipelines.GUI_TEXTURED, BG, x, y, 0, 0, BG_WIDTH, BG_HEIGHT, 256, 256);
    }

    @Override
    public void containerTick() {
        // The synced flag makes this copy happen only once, so later slider moves are not reset to
        // the menu's value on following ticks.
        if (!synced && menu.getSynced()) {
            radius = menu.getRadius();
            updateWidget();
            synced = true;
        }
    }

    private void updateWidget() {
        slider.setValue((radius - 1) / 6.0);
    }

    private class RadiusSlider extends AbstractSliderButton {
        RadiusSlider(int x, int y, int w, int h, Component msg, double val) {
            super(x, y, w, h, msg, val);
        }

        @Override
        protected void updateMessage() {
            // Maps 0..1 to 1..7 and rounds to the nearest whole number: 0.5 gives 4, and 0.6 gives
            // 4.6, which becomes 5.
            radius = Math.round((float) Mth.clampedLerp(this.value, 1.0, 7.0));
            this.setMessage(Component.literal("Radius: " + radius));
        }

        @Override
        protected void setValue(double value) {
            super.setValue(value);
            // Sets the label again from the radius field after the base setValue, so a move made
            // by code shows the synced radius.
            super.setMessage(Component.literal("Radius: " + radius));
        }

        @Override
        protected void applyValue() {
            radius = Math.round((float) Mth.clampedLerp(this.value, 1.0, 7.0));
        }
    }
}
