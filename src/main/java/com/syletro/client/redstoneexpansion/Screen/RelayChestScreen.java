/*
 * Client screen for the relay chest container, drawn as a three-row chest panel above the player
 * inventory. A slider picks a channel from 0 to 255, a confirm button sends that channel with the
 * block position, and a mode toggle flips between output and input and sends the new mode at once.
 * Position, channel and mode are read from the menu in init, and again on the first tick after the
 * menu reports it has synced. updateWidget then pushes them into the slider and the toggle label.
 */
package com.syletro.client.redstoneexpansion.Screen;

import com.syletro.redstoneexpansion.Network.UpdateChannelPayload;
import com.syletro.redstoneexpansion.Network.UpdateOutputPayload;
import com.syletro.redstoneexpansion.ScreenHandler.RelayChestScreenHandler;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class RelayChestScreen extends AbstractContainerScreen<RelayChestScreenHandler> {
    private static final Identifier BG = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int ROWS = 3;

    private int channel;
    private BlockPos blockPos;
    private RelayChestScreenHandler menu;
    /**
     * Turns true on the first tick that the menu reports synced data. init checks it, so widgets
     * rebuilt later (as after a resize) are refreshed from the cached values.
     */
    boolean synced = false;
    boolean output = true;
    private Button switchMode;
    private ChSlider chSlider;

    public RelayChestScreen(RelayChestScreenHandler menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 168);
        this.menu = menu;
        // 168 - 94 = 74, the y of the inventory label inside the panel.
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        titleLabelX = 8;
        titleLabelY = 4;
        blockPos = menu.getBlockPos();
        channel = menu.getChannel();
        output = menu.isOutput();

        int x = leftPos;
        int y = topPos;

        // The slider position is channel / 255, so channel 127 starts at about 0.498.
        chSlider = addRenderableWidget(new ChSlider(x + 12, y + 4, 110, 12, Component.literal("Ch:" + channel), channel / 255.0));

        addRenderableWidget(Button.builder(Component.translatable("gui.redstone-expansion.confirm"), b -> {
            // Sends the channel field as the slider last left it. Moving the slider alone sends
            // nothing to the server.
            ClientPlayNetworking.send(new UpdateChannelPayload(blockPos, channel));
        }).pos(x + 128, y + 4).size(40, 12).build());

        switchMode = Button.builder(Component.translatable("gui.redstone-expansion.output"), b -> {
            // Flips the mode locally and recolors the label, red for output and green for input.
            // It then sends the new mode immediately, with no confirm step.
            output = !output;
            switchMode.setMessage(output ? Component.translatable("gui.redstone-expansion.output").withColor(0xFFFF0000) : Component.translatable("gui.redstone-expansion.input").withColor(0xFF00FF00));
            ClientPlayNetworking.send(new UpdateOutputPayload(blockPos, output));
        }).pos(x - 40, y + 4).size(40, 18).build();
        addRenderableWidget(switchMode);
        if (synced) updateWidget();
    }

    private void updateWidget() {
        chSlider.setMessage(Component.literal("Ch:" + channel));
        chSlider.setValue(channel/255.0);
        switchMode.setMessage(output ? Component.translatable("gui.redstone-expansion.output").withColor(0xFFFF0000) : Component.translatable("gui.redstone-expansion.input").withColor(0xFF00FF00));
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // Only the player-inventory label is drawn here. The container title is not drawn, and the
        // slider and buttons take the top row instead.
        g.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {
        super.extractBackground(g, mx, my, delta);
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        // 3 * 18 + 17 = 71 pixels: the texture's top edge plus three slot rows, copied from v = 0.
        // The player-inventory part, 96 pixels from v = 126, is drawn right below it.
        int gridH = ROWS * 18 + 17;

        g.blit(RenderPipelines.GUI_TEXTURED, BG, x, y, 0, 0, imageWidth, gridH, 256, 256);
        g.blit(RenderPipelines.GUI_TEXTURED, BG, x, y + gridH, 0, 126, imageWidth, 96, 256, 256);
    }

    @Override
    public void containerTick() {
        // Copies only once, because synced stays true afterwards. Later menu values are not pulled
        // in by this tick.
        if (menu.hasSynced() && !synced) {
            synced = true;
            blockPos = menu.getBlockPos();
            channel = menu.getChannel();
            output = menu.isOutput();
            updateWidget();
        }
    }

    /**
     * Non-static, so it writes straight into the screen's channel field, which the confirm button
     * sends.
     */
    private class ChSlider extends AbstractSliderButton {
        ChSlider (int x, int y, int w, int h, Component msg, double val) {
            super(x, y, w, h, msg, val);
        }

        @Override
        protected void updateMessage() {
            // clampedLerp maps 0..1 onto 0..255 and floor truncates. For example, value 0.5 gives
            // 127.5 and shows as Ch:127.
            channel = Mth.floor(Mth.clampedLerp(value, 0, 255));
            setMessage(Component.literal("Ch:" + channel));
        }

        @Override
        protected void setValue(double value) {
            super.setValue(value);
        }

        @Override
        protected void applyValue() {
            channel = Mth.floor(Mth.clampedLerp(value, 0, 255));
        }
    }
}
