/*
 * Pushes the mod's blocks with pistons and checks what survives the move. A relay chest keeps its
 * items, channel and mode, and is listed as an input only at its new position. Pushed wireless
 * transmitters and receivers keep their channel. A block on the top layer and a vanilla chest do
 * not move. A strong piston can be pushed while retracted but not while extended, and breaking its
 * moving piston takes the base with it. The push helper places a piston facing east and powers it
 * from below.
 */
package com.syletro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.redstoneexpansion.Block.InverterBlock;
import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.WirelessReceiverBlock;
import com.syletro.redstoneexpansion.Block.WirelessTransmitterBlock;
import com.syletro.redstoneexpansion.BlockEntity.RelayChestBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.WirelessReceiverBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.WirelessTransmitterBlockEntity;
import com.syletro.redstoneexpansion.RelayChest.RelayChestHelper;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class PistonTest {
	/** A piston at pos facing east, powered from below. */
	private static void push(BlockPos pos, Block piston) {
		TestGame.place(pos, piston.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.EAST));
		TestGame.place(pos.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
	}

	private static boolean extended(BlockPos pos) {
		// Reads the piston's EXTENDED state property at pos.
		return TestGame.LEVEL.getBlockState(pos).getValue(PistonBaseBlock.EXTENDED);
	}

	@Test
	void aPistonPushesARelayChestWithItsItemsChannelAndMode() {
		BlockPos piston = TestGame.newArea();
		BlockPos from = piston.relative(Direction.EAST);
		BlockPos to = from.relative(Direction.EAST);
		TestGame.place(from, ModBlocks.RELAY_CHEST_BLOCK.defaultBlockState());
		RelayChestBlockEntity chest = TestGame.entity(from);
		chest.setChannel(90);
		chest.setOutput(false);
		// Channel 90, input mode and 7 stone in slot 4 are the values checked after the move.
		chest.setItem(4, new ItemStack(Items.STONE, 7));
		push(piston, Blocks.PISTON);
		TestGame.tick(1);
		RelayChestBlockEntity moved = TestGame.entity(to);
		assertTrue(extended(piston));
		assertEquals(7, moved.getItem(4).getCount());
		assertEquals(90, moved.getChannel());
		assertFalse(moved.isOutput());
		// The client-side level also sees the items at the new position.
		assertEquals(7, ((RelayChestBlockEntity) TestGame.CLIENT.level.getBlockEntity(to)).getItem(4).getCount());
		// The input set for channel 90 in this dimension holds only the new position, so the old
		// one was dropped.
		assertEquals(Set.of(to), RelayChestHelper.getInputs(90, TestGame.LEVEL.dimension()));
		// No item entities within three blocks of the start shows the move spilled nothing.
		assertTrue(TestGame.LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(from).inflate(3), e -> true).isEmpty());
	}

	@Test
	void aPushedTransmitterSendsOnItsOwnChannelOnlyAndAPushedReceiversNeighbourSeesItsLevel() {
		// The transmitter faces east, its redstone block in front is pushed with it; the pushed receiver faces east too.
		BlockPos piston = TestGame.newArea(), tx = piston.relative(Direction.EAST), rx = piston.relative(Direction.SOUTH, 4);
		// channel0 is a receiver left at its default state; the inverter stands two blocks east of
		// rx, so after the push it is right next to the receiver.
		BlockPos rxPiston = rx.relative(Direction.WEST), channel0 = piston.relative(Direction.SOUTH, 2);
		BlockPos inverter = rx.relative(Direction.EAST, 2);
		TestGame.place(tx, ModBlocks.WIRELESS_TRANSMITTER_BLOCK.defaultBlockState().setValue(WirelessTransmitterBlock.FACING, Direction.EAST));
		TestGame.<WirelessTransmitterBlockEntity>entity(tx).setChannel(160);
		TestGame.place(rx, ModBlocks.WIRELESS_RECEIVER_BLOCK.defaultBlockState().setValue(WirelessReceiverBlock.FACING, Direction.EAST));
		TestGame.<WirelessReceiverBlockEntity>entity(rx).setChannel(160);
		TestGame.place(channel0, ModBlocks.WIRELESS_RECEIVER_BLOCK.defaultBlockState());
		TestGame.place(inverter, ModBlocks.INVERTER_BLOCK.defaultBlockState().setValue(InverterBlock.FACING, Direction.EAST));
		// The redstone block in front of the transmitter powers it, so the receiver on 160 outputs
		// 15.
		TestGame.place(tx.relative(Direction.EAST), Blocks.REDSTONE_BLOCK.defaultBlockState());
		assertEquals(15, TestGame.signal(rx, Direction.EAST));

		// The piston pushes the transmitter and its redstone block one block east together.
		push(piston, Blocks.PISTON);
		TestGame.tick(3);
		assertEquals(160, TestGame.<WirelessTransmitterBlockEntity>entity(tx.relative(Direction.EAST)).getChannel());
		assertEquals(15, TestGame.signal(rx, Direction.EAST));
		// The default receiver stays at 0, so the pushed transmitter sends only on 160.
		assertEquals(0, TestGame.signal(channel0, Direction.NORTH));

		push(rxPiston, Blocks.PISTON);
		TestGame.tick(3);
		assertEquals(160, TestGame.<WirelessReceiverBlockEntity>entity(rx.relative(Direction.EAST)).getChannel());
		// The pushed receiver is now behind the east-facing inverter, which turns off, so the
		// neighbour sees the receiver's 15.
		assertEquals(0, TestGame.signal(inverter, Direction.EAST));
	}

	@Test
	void aModBlockOnTheTopLayerIsNotPushedOutOfTheWorld() {
		// The pulser is raised to the world's top layer, so pushing it up would take it out of the
		// world.
		BlockPos top = TestGame.newArea().offset(0, TestGame.LEVEL.getMaxY() - 64, 0);
		BlockPos piston = top.below();
		TestGame.place(top, ModBlocks.PULSER_BLOCK.defaultBlockState());
		TestGame.place(piston, Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.UP));
		TestGame.place(piston.relative(Direction.WEST), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(1);
		// The piston stays retracted and the pulser stays where it is.
		assertFalse(extended(piston));
		assertTrue(TestGame.LEVEL.getBlockState(top).is(ModBlocks.PULSER_BLOCK));
	}

	@Test
	void aVanillaChestIsNotPushed() {
		BlockPos piston = TestGame.newArea();
		BlockPos chest = piston.relative(Direction.EAST);
		TestGame.place(chest, Blocks.CHEST.defaultBlockState());
		TestGame.<ChestBlockEntity>entity(chest).setItem(0, new ItemStack(Items.STONE, 3));
		push(piston, Blocks.PISTON);
		TestGame.tick(1);
		assertFalse(extended(piston));
		// The piston does not extend, and the chest keeps its 3 stone.
		assertEquals(3, TestGame.<ChestBlockEntity>entity(chest).getItem(0).getCount());
	}

	@Test
	void aRetractedStrongPistonIsPushedLikeAnyBlock() {
		BlockPos strong = TestGame.newArea();
		TestGame.place(strong, ModBlocks.STRONG_PISTON_BLOCK.defaultBlockState());
		push(strong.relative(Direction.WEST), Blocks.PISTON);
		// The check follows the push with no tick, and by then the retracted strong piston already
		// stands one block east.
		assertTrue(TestGame.LEVEL.getBlockState(strong.relative(Direction.EAST)).is(ModBlocks.STRONG_PISTON_BLOCK));
	}

	@Test
	void aStrongPistonExtendsWithItsHeadCantBePushedAndGoesWithItsBrokenMovingPiston() {
		BlockPos strong = TestGame.newArea();
		BlockPos head = strong.relative(Direction.EAST);
		BlockPos pusher = strong.relative(Direction.SOUTH);
		push(strong, ModBlocks.STRONG_PISTON_BLOCK);
		// After four ticks the strong piston is extended with a vanilla piston head in front of
		// it.
		TestGame.tick(4);
		assertTrue(extended(strong));
		assertTrue(TestGame.LEVEL.getBlockState(head).is(Blocks.PISTON_HEAD));

		TestGame.place(pusher, Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.NORTH));
		TestGame.place(pusher.relative(Direction.SOUTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		// A piston pushing north into the extended strong piston does not extend, and the strong
		// piston stays in place.
		assertFalse(extended(pusher));
		assertTrue(TestGame.LEVEL.getBlockState(strong).is(ModBlocks.STRONG_PISTON_BLOCK));
		// Removing this redstone block keeps the pusher from acting on the later steps.
		TestGame.LEVEL.removeBlock(pusher.relative(Direction.SOUTH), false);

		TestGame.LEVEL.removeBlock(strong.below(), false);
		// Losing power from below retracts the strong piston, and its head square is air right
		// away.
		assertFalse(extended(strong));
		assertTrue(TestGame.LEVEL.getBlockState(head).isAir());

		TestGame.place(strong.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
		// Repowering puts a moving piston at the head square; breaking it as the player clears the
		// strong piston's base too.
		assertTrue(TestGame.LEVEL.getBlockState(head).is(Blocks.MOVING_PISTON));
		TestGame.PLAYER.gameMode.destroyBlock(head);
		assertTrue(TestGame.LEVEL.getBlockState(strong).isAir());
	}
}
