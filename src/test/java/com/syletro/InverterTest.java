/*
 * Places inverters, a redstone dial, a pulser and a relay chest, and reads outputs through
 * TestGame.signal. The first test checks that an inverter gives 15 only while nothing feeds its
 * back, that it updates the inverter in front of it, and that after a reload it re-reads its
 * input. The second test checks that a pulser, an inverter and a relay chest placed next to a
 * signal that is already on react to it right away.
 */
package com.syletro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.RelayChestBlock;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class InverterTest {
	@Test
	void aPlacedInverterOutputsOnlyWhileNothingFeedsItAndTellsItsNeighbours() {
		// Two inverters in a row, both facing north (towards the player); a dial feeds the back one.
		BlockPos front = TestGame.newArea();
		// The chain runs front, inverter, behind from north to south, so each block's input is the
		// block south of it.
		BlockPos inverter = front.relative(Direction.SOUTH);
		BlockPos behind = inverter.relative(Direction.SOUTH);
		TestGame.PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.INVERTER_BLOCK, 2));
		TestGame.use(front, Direction.UP);
		// Nothing powers the lone front inverter, so it outputs 15.
		assertEquals(15, TestGame.signal(front, Direction.NORTH));
		TestGame.use(inverter, Direction.UP);
		assertEquals(15, TestGame.signal(inverter, Direction.NORTH));
		assertEquals(0, TestGame.signal(inverter, Direction.WEST));
		// The second inverter now feeds front, which drops to 0; its west side gives no signal.
		assertEquals(0, TestGame.signal(front, Direction.NORTH));

		TestGame.place(behind, ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState());
		// The dial as placed feeds the inverter, which turns it off, and front rises back to 15.
		assertEquals(0, TestGame.signal(inverter, Direction.NORTH));
		assertEquals(15, TestGame.signal(front, Direction.NORTH));
		RedstoneDialBlockEntity dial = TestGame.entity(behind);
		dial.setOutputPower(1);
		// A strength of 1 still counts as fed.
		assertEquals(0, TestGame.signal(inverter, Direction.NORTH));

		// Loaded again while fed 1: the first change it hears is read afresh.
		PulserTest.reload(inverter);
		dial.setOutputPower(0);
		// After the reload, the drop to 0 flips the inverter to 15, and front goes back to 0.
		assertEquals(15, TestGame.signal(inverter, Direction.NORTH));
		assertEquals(0, TestGame.signal(front, Direction.NORTH));
	}

	@Test
	void aPulserInverterOrRelayChestPlacedAgainstASignalAlreadyOnReadsItAtOnce() {
		// All face north: the pulser and the inverter take their input behind, the relay chest at its front.
		BlockPos pulser = TestGame.newArea(), inverter = pulser.relative(Direction.EAST, 2), chest = pulser.relative(Direction.WEST, 2);
		TestGame.place(pulser.relative(Direction.SOUTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.place(inverter.relative(Direction.SOUTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.place(chest.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		for (BlockPos pos : new BlockPos[] {pulser, inverter, chest}) {
			// The block type is chosen by comparing each array element's identity with the three
			// named positions.
			Block block = pos == pulser ? ModBlocks.PULSER_BLOCK : pos == inverter ? ModBlocks.INVERTER_BLOCK : ModBlocks.RELAY_CHEST_BLOCK;
			TestGame.PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
			TestGame.use(pos, Direction.UP);
		}
		assertEquals(15, TestGame.signal(pulser, Direction.NORTH));
		// Twenty ticks is the pulser's default interval as shown in PulserTest, so by now its
		// output has flipped off.
		TestGame.tick(20);
		assertEquals(0, TestGame.signal(pulser, Direction.NORTH));
		// The inverter's output is 0, so it read the redstone block behind it from the moment it
		// was placed.
		assertEquals(0, TestGame.signal(inverter, Direction.NORTH));
		assertTrue(TestGame.LEVEL.getBlockState(chest).getValue(RelayChestBlock.POWERED));
	}
}
