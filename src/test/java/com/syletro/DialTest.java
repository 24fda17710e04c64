package com.syletro;

import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.RedstoneDialBlock;
import com.syletro.redstoneexpansion.BlockEntity.InverterBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;
import com.syletro.redstoneexpansion.Network.UpdateDialPowerPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.Test;

class DialTest {
	static final String CONFIRM = "gui.redstone-expansion.confirm";
	static final String CANCEL = "gui.redstone-expansion.cancel";

	/** Right-clicks the block; returns what the slider of the screen that opened shows. */
	static String open(BlockPos pos) {
		TestGame.use(pos, NORTH);
		return TestGame.screen().children().get(0).getMessage().getString();
	}

	/** Right-clicks the block, moves its screen's slider to that value (0 to 1) and presses the button with that key. */
	static void slide(BlockPos pos, double value, String button) {
		open(pos);
		AbstractWidget slider = TestGame.screen().children().get(0);
		TestGame.click(slider, (4 + value * (slider.getWidth() - 8)) / slider.getWidth());
		TestGame.click(TestGame.widget(button), 0.5);
	}

	/** What the dial sends out of its front, once its POWER state is seen to match its level. */
	private static int level(BlockPos dial) {
		assertEquals(TestGame.<RedstoneDialBlockEntity>entity(dial).getOutputPower(), TestGame.LEVEL.getBlockState(dial).getValue(RedstoneDialBlock.POWER));
		return TestGame.signal(dial, NORTH);
	}

	private static void place(BlockPos pos, boolean redstone) {
		TestGame.place(pos, (redstone ? Blocks.REDSTONE_BLOCK : Blocks.AIR).defaultBlockState());
	}

	@Test
	void theDialSendsItsLevelForwardAndItsSidesAndScreenSetIt() {
		// Facing north: its front is north, its left west, its right east.
		BlockPos dial = TestGame.newArea(), copy = dial.relative(SOUTH, 2);
		TestGame.place(dial, ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState());
		TestGame.place(dial.relative(NORTH), ModBlocks.INVERTER_BLOCK.defaultBlockState());
		assertEquals(15, level(dial));
		assertEquals(0, TestGame.signal(dial, SOUTH));

		assertEquals("Power: 15", open(dial));
		slide(dial, 6.5 / 15, CONFIRM);
		assertNull(TestGame.screen());
		assertEquals(6, level(dial));
		assertEquals(6, TestGame.<InverterBlockEntity>entity(dial.relative(NORTH)).getLastInputSignal());
		slide(dial, 0.9, CANCEL);
		assertNull(TestGame.screen());
		assertEquals(6, level(dial));

		place(dial.relative(EAST), true);
		assertEquals(7, level(dial));
		place(dial.relative(WEST), true);
		assertEquals(6, level(dial));

		// Saved, then loaded into another dial: its level and POWER follow.
		TestGame.place(copy, ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState());
		BlockEntity saved = TestGame.entity(dial);
		TestGame.<BlockEntity>entity(copy).loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING,
				TestGame.LEVEL.registryAccess(), saved.saveWithoutMetadata(TestGame.LEVEL.registryAccess())));
		assertEquals(6, level(copy));
	}

	@Test
	void aSideStepsOnlyOnItsRisingEdgeAndTheLevelStaysWithin0To15() {
		BlockPos dial = TestGame.newArea(), left = dial.relative(WEST), right = dial.relative(EAST);
		TestGame.place(dial, ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState());
		place(right, true);
		assertEquals(15, level(dial));
		place(left, true);
		assertEquals(14, level(dial));
		// Another neighbour update while both sides are held; then both fall.
		TestGame.place(dial.relative(SOUTH), Blocks.STONE.defaultBlockState());
		place(left, false);
		place(right, false);
		assertEquals(14, level(dial));

		ClientPlayNetworking.send(new UpdateDialPowerPayload(dial, -5));
		assertEquals(0, level(dial));
		place(left, true);
		assertEquals(0, level(dial));
		place(right, true);
		assertEquals(1, level(dial));
		ClientPlayNetworking.send(new UpdateDialPowerPayload(dial, 99));
		assertEquals(15, level(dial));
	}
}
