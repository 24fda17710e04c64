// Plain stand-in for Minecraft's RenderPipelines: only the GUI pipeline the screens name.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {
	public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
}
