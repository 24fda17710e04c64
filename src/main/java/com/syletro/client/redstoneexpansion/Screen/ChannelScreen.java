/*
 * Standalone screen for picking a channel number from 0 to 255 with a slider and sending it to the
 * server for the given block position on confirm. The slider writes into the screen's channel
 * field as it moves, and the confirm button reads that field, so the value sent is whatever the
 * slider last showed. Cancel closes without sending anything. The panel is drawn from slices of
 * the vanilla chest texture plus a grey fill.
 */
package com.syletro.client.redstoneexpansion.Screen;

import com.syletro.redstoneexpansion.Network.UpdateChannelPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class ChannelScreen extends Screen {
    private static final Identifier CONTAINER_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 88;

    private final BlockPos blockPos;
    /**
     * Starts as the server's value and is overwritten by the slider; it is the only state the
     * confirm button sends.
     */
    private int channel;

    public ChannelScreen(BlockPos blockPos, int channel) {
        super(Component.translatable("container.redstone-expansion.wireless_transmitter"));
        this.blockPos = blockPos;
        this.channel = channel;
    }

    @Override
    protected void init() {
        super.init();
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;

        int sliderWidth = 150;
        // Centers the slider inside the panel, (176 - 150) / 2 = 13 pixels from the left edge.
        int sliderX = x + (IMAGE_WIDTH - sliderWidth) / 2;

        // The slider position is channel / 255, so channel 51 starts at 0.2.
        this.addRenderableWidget(new ChannelSlider(sliderX, y + 20, sliderWidth, 20,
                Component.literal("Channel: " + channel), channel / 255.0));

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.redstone-expansion.confirm"),
                        button -> {
                            ClientPlayNetworking.send(new UpdateChannelPayload(blockPos, channel));
                            this.onClose();
                        })
                .pos(x + 8, y + 52).width(76).build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.redstone-expansion.cancel"),
                        button -> this.onClose())
                .pos(x + 92, y + 52).width(76).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The background is drawn first, then the title, and super then draws the widgets on top
        // of both.
        this.drawBackground(graphics, mouseX, mouseY, delta);
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;
        int titleWidth = this.font.width(this.title);
        graphics.text(this.font, this.title, x + (IMAGE_WIDTH - titleWidth) / 2, y + 6, 0xFF404040, false);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void drawBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;
        // Copies the 17-pixel top strip of the texture, then the 7-pixel left and right borders
        // (the right one taken from u = 169), and fills the inside with flat grey.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, x, y, 0.0f, 0.0f,
                IMAGE_WIDTH, 17, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, x, y + 17, 0.0f, 17.0f,
                7, 71, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, x + IMAGE_WIDTH - 7, y + 17,
                169.0f, 17.0f, 7, 71, 256, 256);
        graphics.fill(x + 7, y + 17, x + IMAGE_WIDTH - 7, y + IMAGE_HEIGHT, 0xFFC6C6C6);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private class ChannelSlider extends AbstractSliderButton {
        public ChannelSlider(int x, int y, int width, int height, Component message, double initialValue) {
            super(x, y, width, height, message, initialValue);
        }

        @Override
        protected void updateMessage() {
            // Maps the 0..1 slider value to 0..255 and floors it, so 0.5 gives 127 and only the
            // far right end reaches 255.
            channel = Mth.floor(Mth.clampedLerp(this.value, 0.0, 255.0));
            this.setMessage(Component.literal("Channel: " + channel));
        }

        @Override
        protected void applyValue() {
            channel = Mth.floor(Mth.clampedLerp(this.value, 0.0, 255.0));
        }
    }
}
