// Plain stand-in for Minecraft's client: its level, player and screen, queued tasks, ticks and recorded frames, joined to an integrated server.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class Minecraft {
	private static Minecraft instance;

	public final Gui gui = new Gui(this);
	public final Font font = new Font();
	public final DebugRenderer debugRenderer = new DebugRenderer();
	public @Nullable ClientLevel level;
	public @Nullable LocalPlayer player;
	/** What the last frame asked to draw: block-entity renderers, and the open screen. */
	public SubmitNodeCollector submitNodeCollector = new SubmitNodeCollector();
	public GuiGraphicsExtractor guiGraphics = new GuiGraphicsExtractor();
	private final MinecraftServer singleplayerServer;
	private final ItemModelResolver itemModelResolver = new ItemModelResolver();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private @Nullable Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers;

	public Minecraft(MinecraftServer singleplayerServer) {
		this.singleplayerServer = singleplayerServer;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public MinecraftServer getSingleplayerServer() {
		return singleplayerServer;
	}

	public ItemModelResolver getItemModelResolver() {
		return itemModelResolver;
	}

	/** Queues a task for the next client tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** One client tick: the queued tasks, then the open screen's tick. */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		if (gui.screen != null) {
			gui.screen.tick();
		}
	}

	/** One tick of the integrated game: the server's tick, the client's tick, then a frame. */
	public void runTick() {
		singleplayerServer.tickServer(() -> true);
		tick();
		renderFrame();
	}

	/** Records a frame: each block entity through its renderer, the debug renderer's gizmos, the open screen. */
	@SuppressWarnings("unchecked")
	public void renderFrame() {
		submitNodeCollector = new SubmitNodeCollector();
		guiGraphics = new GuiGraphicsExtractor();
		Gizmos.newFrame();
		if (blockEntityRenderers == null) {
			blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
		}
		Vec3 camera = player.getEyePosition();
		CameraRenderState cameraState = new CameraRenderState();
		cameraState.pos = camera;
		for (BlockEntity blockEntity : level.blockEntities()) {
			BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer =
					(BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) blockEntityRenderers.get(blockEntity.getType());
			if (renderer != null) {
				BlockEntityRenderState state = renderer.createRenderState();
				renderer.extractRenderState(blockEntity, state, 0.0f, camera, null);
				PoseStack poseStack = new PoseStack();
				poseStack.translate(state.blockPos.getX() - camera.x, state.blockPos.getY() - camera.y, state.blockPos.getZ() - camera.z);
				renderer.submit(state, poseStack, submitNodeCollector, cameraState);
			}
		}
		debugRenderer.emitGizmos(new Frustum(), camera.x, camera.y, camera.z, 0.0f);
		if (gui.screen != null) {
			gui.screen.extractRenderState(guiGraphics, 0, 0, 0.0f);
		}
	}
}
