/*
 * Standalone screen for editing a pulse interval as typed text for the block at a given position.
 * The edit box starts with the interval the server sent. Confirm parses the text, clamps it to
 * 1..64000, sends it to the server and closes, while cancel closes without sending. Text that is
 * not an integer falls back to the starting interval. The panel reuses the chest texture slices
 * and grey fill, with a label above the edit box.
 */
package com.syletro.client.redstoneexpansion.Screen;

import com.syletro.redstoneexpansion.Network.UpdatePulseIntervalPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PulserScreen extends Screen {
    private static final Identifier CONTAINER_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 88;

    private final BlockPos blockPos;
    /**
     * Kept as the fallback value for when the typed text does not parse.
     */
    private final int currentInterval;
    private EditBox intervalInput;

    public PulserScreen(BlockPos blockPos, int interval) {
        super(Component.translatable("container.redstone-expansion.pulser"));
        this.blockPos = blockPos;
        this.currentInterval = interval;
    }

    @Override
    protected void init() {
        super.init();
        int x = (this.width - IMAGE_WIDTH) / 2;
        int y = (this.height - IMAGE_HEIGHT) / 2;

        this.intervalInput = new EditBox(this.font, x + 8, y + 35, 160, 20,
                Component.translatable("gui.redstone-expansion.pulse_interval"));
        this.intervalInput.setValue(String.valueOf(currentInterval));
        // Five characters allow values up to 99999 or negatives such as -9999, which the clamp on
        // confirm brings into range.
        this.intervalInput.setMaxLength(5);
        this.addRenderableWidget(this.intervalInput);

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.redstone-expansion.confirm"),
                        button -> {
                            int value;
                            try {
                                String text = this.intervalInput.getValue();
                                // For example, "250" stays 250, "0" and "-5" become 1, and "99999"
                                // becomes 64000, while "" or "abc" throw and fall back to
                                // currentInterval.
                                value = Integer.parseInt(text);
                                value = Math.clamp(value, 1, 64000);
                            } catch (NumberFormatException e) {
                                // This fallback is the server's original value and is sent without
                                // passing through the clamp.
                                value = currentInterval;
                            }
                            ClientPlayNetworking.send(new UpdatePulseIntervalPayload(blockPos, value));
                            this.onClose();
                        })
                .pos(x + 8, y + 60).width(76).build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.redstone-expansion.cancel"),
                        button -> this.onClose())
                .pos(x + 92, y + 60).width(76).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Draws the background and its label first, then the centered title, and then the widgets
        // through super so the edit box sits on top.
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
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, x, y, 0.0f, 0.0f,
                IMAGE_WIDTH, 17, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, x, y + 17, 0.0f, 17.0f,
                7, 71, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, x + IMAGE_WIDTH - 7, y + 17,
                169.0f, 17.0f, 7, 71, 256, 256);
        graphics.fill(x + 7, y + 17, x + IMAGE_WIDTH - 7, y + IMAGE_HEIGHT, 0xFFC6C6C6);
        // The label sits at y + 22, just above the edit box at y + 35.
        graphics.text(this.font, Component.translatable("gui.redstone-expansion.pulse_interval"),
                x + 8, y + 22, 0xFF404040, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game world ticking while this screen is shown.
        return false;
    }
}
