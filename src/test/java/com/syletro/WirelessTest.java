/*
 * Runs the wireless transmitter and receiver in the running game: channels are picked through each
 * block's screen, a transmitter sends the level at its front on its channel, and each receiver on
 * that channel gives it out of its front only. Rising edges on the left or right side step a
 * channel down or up, wrapping between 0 and 255.
 */
package com.syletro;

import static com.syletro.DialTest.CANCEL;
import static com.syletro.DialTest.CONFIRM;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.RedstoneDialBlock;
import com.syletro.redstoneexpansion.Block.WirelessReceiverBlock;
import com.syletro.redstoneexpansion.BlockEntity.InverterBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.WirelessReceiverBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.WirelessTransmitterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.Test;

/** Transmitters and receivers face north: the front is north, the left side east, the right side west. */
class WirelessTest {
	private static final Block TX = ModBlocks.WIRELESS_TRANSMITTER_BLOCK, RX = ModBlocks.WIRELESS_RECEIVER_BLOCK;

	private static void place(BlockPos pos, Block block) {
		TestGame.place(pos, block.defaultBlockState());
	}

	/** Sets the block's channel through its screen, as a player does. */
	private static void pick(BlockPos pos, int channel) {
		// The fraction points half a step above the value on a 0 to 255 slider, e.g. 201.5 / 255
		// for channel 201.
		DialTest.slide(pos, (channel + 0.5) / 255, CONFIRM);
	}

	private static int channel(BlockPos pos) {
		return TestGame.entity(pos) instanceof WirelessTransmitterBlockEntity tx ? tx.getChannel()
				: TestGame.<WirelessReceiverBlockEntity>entity(pos).getChannel();
	}

	@Test
	void receiversOnTheTransmittersChannelOutputItsFrontLevel() {
		BlockPos tx = TestGame.newArea(), rx = tx.relative(EAST, 2), other = tx.relative(WEST, 2), late = tx.relative(SOUTH, 2);
		place(tx, TX);
		place(rx, RX);
		place(rx.relative(NORTH), ModBlocks.INVERTER_BLOCK);
		place(other, RX);
		place(late, RX);
		pick(tx, 201);
		pick(rx, 201);
		pick(other, 202);
		assertEquals("Channel: 201", DialTest.open(rx));
		DialTest.slide(rx, 0.5, CANCEL);
		assertEquals(201, channel(rx));
		// Out of the player's reach: left alone.
		BlockPos far = tx.relative(EAST, 8);
		place(far, RX);
		pick(far, 201);
		// 0 is the channel a newly placed receiver starts with.
		assertEquals(0, channel(far));

		TestGame.place(tx.relative(NORTH), ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState().setValue(RedstoneDialBlock.FACING, SOUTH));
		// 9.5 / 15 points at level 9 on the dial's 0 to 15 scale.
		DialTest.slide(tx.relative(NORTH), 9.5 / 15, CONFIRM);
		TestGame.tick(1);
		assertEquals(9, TestGame.signal(rx, NORTH));
		assertEquals(0, TestGame.signal(rx, EAST));
		assertTrue(TestGame.LEVEL.getBlockState(rx).getValue(WirelessReceiverBlock.POWERED));
		assertEquals(9, TestGame.<InverterBlockEntity>entity(rx.relative(NORTH)).getLastInputSignal());
		assertEquals(0, TestGame.signal(other, NORTH));

		// A rising edge on the receiver's left: one channel down, where nothing sends.
		place(rx.relative(EAST), Blocks.REDSTONE_BLOCK);
		// 201 − 1 = 200, and the output drops without a tick since nothing sends on 200.
		assertEquals(200, channel(rx));
		assertEquals(0, TestGame.signal(rx, NORTH));
		assertEquals(0, TestGame.<InverterBlockEntity>entity(rx.relative(NORTH)).getLastInputSignal());

		// A receiver loaded with the channel asks for its signal.
		CompoundTag saved = new CompoundTag();
		saved.putInt("channel", 201);
		// Loading channel 201 from saved data, with no screen involved, lets the receiver pick up
		// the 9 within one tick.
		TestGame.<BlockEntity>entity(late).loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, TestGame.LEVEL.registryAccess(), saved));
		TestGame.tick(1);
		assertEquals(9, TestGame.signal(late, NORTH));

		place(tx, Blocks.AIR);
		// Removing the only transmitter on 201 takes the receiver to 0 without a tick.
		assertEquals(0, TestGame.signal(late, NORTH));
	}

	@Test
	void sideEdgesStepTheChannelOnceEachWithWrap() {
		BlockPos tx = TestGame.newArea(), rx = tx.relative(EAST, 4);
		place(tx, TX);
		place(rx, RX);
		for (BlockPos pos : new BlockPos[] {tx, rx}) {
			// The left side is east: a rise there steps 0 down, wrapping to 255.
			place(pos.relative(EAST), Blocks.REDSTONE_BLOCK);
			assertEquals(255, channel(pos));
			// The right side steps up, wrapping 255 to 0; the left, still powered, adds nothing.
			place(pos.relative(WEST), Blocks.REDSTONE_BLOCK);
			assertEquals(0, channel(pos));
			place(pos.relative(EAST), Blocks.AIR);
			place(pos.relative(WEST), Blocks.AIR);
			assertEquals(0, channel(pos));
			place(pos.relative(WEST), Blocks.REDSTONE_BLOCK);
			assertEquals(1, channel(pos));
		}
		place(tx, Blocks.AIR);
	}

	@Test
	void theOldChannelFallsToZeroUnlessAnotherTransmitterSends() {
		// The receiver is the first transmitter's right neighbour.
		BlockPos t1 = TestGame.newArea(), rx = t1.relative(WEST), t2 = t1.relative(WEST, 3);
		place(rx, RX);
		pick(rx, 211);
		// A transmitter placed against a powered front reads it at once.
		place(t2.relative(NORTH), Blocks.REDSTONE_BLOCK);
		place(t2, TX);
		pick(t2, 211);
		// 15 without a tick: t2 sends its front level as soon as its channel is set.
		assertEquals(15, TestGame.signal(rx, NORTH));
		place(t1, TX);
		pick(t1, 211);
		place(t1.relative(NORTH), Blocks.REDSTONE_BLOCK);

		place(t1.relative(EAST), Blocks.REDSTONE_BLOCK);
		// A rise on t1's left steps it from 211 to 210.
		assertEquals(210, channel(t1));
		TestGame.tick(1);
		// t2 still sends 15 on 211, so the receiver keeps it.
		assertEquals(15, TestGame.signal(rx, NORTH));
		pick(t2, 212);
		TestGame.tick(1);
		// With no transmitter left on 211 the receiver falls to 0.
		assertEquals(0, TestGame.signal(rx, NORTH));
	}

	@Test
	void twoTransmittersOnOneChannelSettleWithTheClientJoined() {
		// The dial counts the receiver's rising edges down: its left side is the receiver's front.
		BlockPos t1 = TestGame.newArea(), t2 = t1.relative(EAST, 2), rx = t1.relative(WEST, 2), dial = rx.relative(NORTH);
		place(t1.relative(NORTH), Blocks.REDSTONE_BLOCK);
		place(t1, TX);
		pick(t1, 37);
		place(rx, RX);
		TestGame.place(dial, ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState().setValue(RedstoneDialBlock.FACING, WEST));
		pick(rx, 37);
		TestGame.tick(1);
		// 14 is the dial's value after counting the receiver's first rise.
		assertEquals(14, TestGame.<RedstoneDialBlockEntity>entity(dial).getOutputPower());
		place(t2, TX);
		// t2's front is unpowered while t1's is at 15, so the two transmitters on 37 disagree.
		pick(t2, 37);
		TestGame.tick(1);
		// If the receiver kept switching between the two levels, each new rise would lower the
		// dial, so these would differ four ticks later.
		int settled = TestGame.signal(rx, NORTH), edges = TestGame.<RedstoneDialBlockEntity>entity(dial).getOutputPower();
		TestGame.tick(4);
		assertEquals(settled, TestGame.signal(rx, NORTH));
		assertEquals(edges, TestGame.<RedstoneDialBlockEntity>entity(dial).getOutputPower());
	}
}
