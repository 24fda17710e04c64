/*
 * Checks that a pulser, while its south input is powered, flips its north output every interval
 * ticks and starts on at each rising edge. The screen's text box and its buttons set the interval,
 * with typed values clamped to 1 to 64000. The interval and output survive a save and reload.
 * reload rebuilds a block entity the way a chunk reload does, and InverterTest uses it too. submit
 * types into the open screen and returns the stored interval.
 */
package com.syletro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syletro.client.redstoneexpansion.Screen.PulserScreen;
import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.PulserBlockEntity;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.Test;

class PulserTest {
	/** Saves the block entity at pos, drops it and loads a new one from what was saved, as a chunk reload does. */
	static void reload(BlockPos pos) {
		// The data is saved before the block entity is removed from the chunk; the new block
		// entity is made by the block at pos, then loaded and registered in its place.
		CompoundTag tag = TestGame.<BlockEntity>entity(pos).saveWithFullMetadata(TestGame.LEVEL.registryAccess());
		LevelChunk chunk = TestGame.LEVEL.getChunkAt(pos);
		chunk.removeBlockEntity(pos);
		BlockState state = TestGame.LEVEL.getBlockState(pos);
		BlockEntity loaded = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
		loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, TestGame.LEVEL.registryAccess(), tag));
		chunk.addAndRegisterBlockEntity(loaded);
	}

	/** In the open screen, replaces the box's text with text and clicks the button with that key. */
	private static int submit(BlockPos pos, String text, String button) {
		// Clicking the box gives it focus; five backspaces clear up to five characters, enough for
		// any value up to 64000.
		TestGame.click(TestGame.widget("gui.redstone-expansion.pulse_interval"), 0.5);
		for (int i = 0; i < 5; i++) {
			TestGame.screen().keyPressed(EditBox.KEY_BACKSPACE);
		}
		text.chars().forEach(c -> TestGame.screen().charTyped((char) c));
		TestGame.click(TestGame.widget(button), 0.5);
		// Both confirm and cancel close the screen.
		assertNull(TestGame.screen());
		return TestGame.<PulserBlockEntity>entity(pos).getPulseInterval();
	}

	private static int out(BlockPos pulser) {
		return TestGame.signal(pulser, Direction.NORTH);
	}

	@Test
	void aPlacedPulserPulsesWhilePoweredAndItsScreenSetsTheInterval() {
		BlockPos pulser = TestGame.newArea();
		TestGame.PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.PULSER_BLOCK));
		TestGame.use(pulser, Direction.UP);
		TestGame.place(pulser.relative(Direction.SOUTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		// The output turns on as soon as the input rises, and only the north side carries it.
		assertEquals(15, out(pulser));
		assertEquals(0, TestGame.signal(pulser, Direction.EAST));
		TestGame.tick(19);
		assertEquals(15, out(pulser));
		TestGame.tick(1);
		// With the default interval of 20, the output is on through tick 19, off at tick 20, and
		// on again at tick 40.
		assertEquals(0, out(pulser));
		TestGame.tick(20);
		assertEquals(15, out(pulser));

		TestGame.use(pulser, Direction.UP);
		assertInstanceOf(PulserScreen.class, TestGame.screen());
		assertEquals("20", ((EditBox) TestGame.widget("gui.redstone-expansion.pulse_interval")).getValue());
		assertEquals(5, submit(pulser, "5", "gui.redstone-expansion.confirm"));

		// Saved and loaded while on: the interval, the output and the time of the last flip come back.
		reload(pulser);
		// With the interval now 5, the output is still on after 4 ticks and off after the 5th.
		TestGame.tick(4);
		assertEquals(15, out(pulser));
		TestGame.tick(1);
		assertEquals(0, out(pulser));
		assertEquals(5, TestGame.<PulserBlockEntity>entity(pulser).getPulseInterval());

		TestGame.place(pulser.relative(Direction.SOUTH), Blocks.AIR.defaultBlockState());
		TestGame.tick(10);
		// Without input, the output stays at 0.
		assertEquals(0, out(pulser));
	}

	@Test
	void theOutputStartsAtOnceOnEachRiseAndNeighboursSeeEveryFlipAndTheDrop() {
		BlockPos pulser = TestGame.newArea();
		BlockPos inverter = pulser.relative(Direction.NORTH);
		BlockPos input = pulser.relative(Direction.SOUTH);
		// The inverter's input is its south side, which faces the pulser, so it shows the pulser's
		// output inverted.
		TestGame.place(inverter, ModBlocks.INVERTER_BLOCK.defaultBlockState());
		TestGame.place(pulser, ModBlocks.PULSER_BLOCK.defaultBlockState());
		TestGame.<PulserBlockEntity>entity(pulser).setPulseInterval(3);
		TestGame.place(input, Blocks.REDSTONE_BLOCK.defaultBlockState());
		assertEquals(0, TestGame.signal(inverter, Direction.NORTH));
		TestGame.tick(3);
		// Interval 3: the pulser goes off after 3 ticks, so the inverter shows 15, and after 3
		// more ticks it is on again.
		assertEquals(15, TestGame.signal(inverter, Direction.NORTH));
		TestGame.tick(3);
		assertEquals(0, TestGame.signal(inverter, Direction.NORTH));

		TestGame.place(input, Blocks.AIR.defaultBlockState());
		// The drop switches the output off at once, and the inverter sees it.
		assertEquals(0, out(pulser));
		assertEquals(15, TestGame.signal(inverter, Direction.NORTH));
		TestGame.tick(3);
		assertEquals(0, out(pulser));

		// A new rise starts a new cycle: on at once, for a whole interval.
		TestGame.place(input, Blocks.REDSTONE_BLOCK.defaultBlockState());
		assertEquals(15, out(pulser));
		TestGame.tick(2);
		// On at tick 0 and tick 2, and off at tick 3.
		assertEquals(15, out(pulser));
		TestGame.tick(1);
		assertEquals(0, out(pulser));
	}

	@Test
	void theScreenClampsTypedIntervalsFallsBackToTheOpenedOneAndCancelSendsNothing() {
		BlockPos pulser = TestGame.newArea();
		TestGame.place(pulser, ModBlocks.PULSER_BLOCK.defaultBlockState());
		String confirm = "gui.redstone-expansion.confirm";
		// Each row is the text, the button key and the stored interval expected; the rows depend
		// on their order, because a blank or unreadable entry keeps the value the screen opened
		// with: 99999 clamps to 64000, which the blank and abc rows keep, 0 clamps to 1, and
		// cancel leaves that 1.
		Object[][] cases = {{"99999", confirm, 64000}, {"", confirm, 64000}, {"abc", confirm, 64000}, {"0", confirm, 1},
				{"7", "gui.redstone-expansion.cancel", 1}};
		for (Object[] c : cases) {
			TestGame.use(pulser, Direction.UP);
			// The typed text is the message when an assertion fails.
			assertEquals(c[2], submit(pulser, (String) c[0], (String) c[1]), (String) c[0]);
		}
	}
}
