package com.syletro;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The stand-in game, started once for all tests, and what a player does in it. Each test takes an
 * area of its own, so the mod's static registries see no other test's blocks there.
 */
public final class TestGame {
	public static final Minecraft CLIENT = Main.start();
	public static final MinecraftServer SERVER = CLIENT.getSingleplayerServer();
	public static final ServerLevel LEVEL = SERVER.overworld();
	public static final ServerPlayer PLAYER = LEVEL.players().get(0);
	private static int areas;

	private TestGame() {
	}

	/** A new area, two chunks from the last, with the player standing at its corner, 2 blocks north. */
	public static BlockPos newArea() {
		BlockPos origin = new BlockPos(++areas * 32, 64, 0);
		PLAYER.setPos(origin.getX() + 0.5, origin.getY(), origin.getZ() - 1.5);
		PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		return origin;
	}

	public static void place(BlockPos pos, BlockState state) {
		LEVEL.setBlock(pos, state, Block.UPDATE_ALL);
	}

	@SuppressWarnings("unchecked")
	public static <T> T entity(BlockPos pos) {
		return (T) LEVEL.getBlockEntity(pos);
	}

	/** Runs whole game ticks: the server's, the client's and a frame. */
	public static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			CLIENT.runTick();
		}
	}

	/** The player right-clicks that face of the block with what it holds; the client then handles what arrived. */
	public static InteractionResult use(BlockPos pos, Direction face) {
		InteractionResult result = PLAYER.gameMode.useItemOn(PLAYER, LEVEL, PLAYER.getMainHandItem(), InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
		CLIENT.tick();
		return result;
	}

	/** The signal the block at pos sends to its neighbour on that side. */
	public static int signal(BlockPos pos, Direction side) {
		return LEVEL.getSignal(pos, side.getOpposite());
	}

	public static Screen screen() {
		return CLIENT.gui.screen;
	}

	/** The widget of the open screen whose label has that translation key. */
	public static AbstractWidget widget(String key) {
		return screen().children().stream()
				.filter(w -> w.getMessage() instanceof MutableComponent m && key.equals(m.getKey()))
				.findFirst().orElseThrow();
	}

	/** Clicks the widget at that fraction of its width, halfway down. */
	public static void click(AbstractWidget widget, double fraction) {
		screen().mouseClicked(widget.getX() + fraction * widget.getWidth(), widget.getY() + widget.getHeight() / 2.0, 0);
	}
}
