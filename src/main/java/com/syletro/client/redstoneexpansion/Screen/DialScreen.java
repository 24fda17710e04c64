/*
 * Standalone screen that lets the player choose a power level from 0 to 15 with a slider for the
 * block at a given position, and sends it to the server on confirm. The slider keeps the screen's
 * power field current while it moves, and the confirm button sends that field; cancel just closes.
 * Layout and background match the channel screen: a 176 by 88 panel built from chest texture
 * slices and a grey fill.
 */
package com.syletro.client.redstoneexpansion.Screen;

import com.syletro.redstoneexpansion.Network.UpdateDialPowerPayload;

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

public class DialScreen extends Screen {
    private static final Identifier CONTAINER_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 88;

    private final BlockPos blockPos;
    /**
     * Seeded from the packet and rewritten by PowerSlider on each move; it is read only when
     * confirm is pressed.
     */
    private int power;

    public DialScreen(BlockPos blockPos, int power) {
        super(Component.translatable("container.redstone-expansion.redstone_dial"));
        this.blockPos = blockPos;
        this.power = power;
    }

    @Override
    protected void init() {
        super.init();
        // Centers the panel, so on a 400 by 300 screen it starts at x = 112, y = 106.
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;

        int sliderWidth = 150;
        int sliderX = x + (IMAGE_WIDTH - sliderWidth) / 2;

        // The initial slider position is power / 15, so power 6 starts at 0.4.
        this.addRenderableWidget(new PowerSlider(sliderX, y + 20, sliderWidth, 20,
                Component.literal("Power: " + power), power / 15.0));

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.redstone-expansion.confirm"),
                        button -> {
                            // Nothing reaches the server until this button is pressed, and closing
                            // any other way discards the slider choice.
                            ClientPlayNetworking.send(new UpdateDialPowerPayload(blockPos, power));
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
        this.drawBackground(graphics, mouseX, mouseY, delta);
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;
        int titleWidth = this.font.width(this.title);
        graphics.text(this.font, this.title, x + (IMAGE_WIDTH - titleWidth) / 2, y + 6, 0xFF404040, false);
        // Drawn last so the buttons and slider appear over the title and background.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void drawBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;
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
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    private class PowerSlider extends AbstractSliderButton {
        public PowerSlider(int x, int y, int width, int height, Component message, double initialValue) {
            super(x, y, width, height, message, initialValue);
        }

        @Override
        protected void updateMessage() {
            // Scales the 0..1 slider value to 0..15 and floors it: 0.5 gives 7.5, which becomes 7,
            // and only the rightmost position yields 15.
            power = Mth.floor(Mth.clampedLerp(this.value, 0.0, 15.0));
            this.setMessage(Component.literal("Power: " + power));
        }

        @Override
        protected void applyValue() {
            power = Mth.floor(Mth.clampedLerp(this.value, 0.0, 15.0));
        }
    }
}
