/*
 * Drives the mod's user block in the running game: a player places it and fills it through its
 * screen, then a rise in redstone power makes it use its stack on the nearest target in front of
 * it, a living entity before a block at equal distance, within a reach equal to the signal
 * strength.
 */
package com.syletro;

import static com.syletro.TestGame.LEVEL;
import static com.syletro.TestGame.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.client.redstoneexpansion.Screen.UserBlockScreen;
import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.RedstoneDialBlock;
import com.syletro.redstoneexpansion.Block.UserBlock;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.UserBlockEntity;
import com.syletro.redstoneexpansion.ScreenHandler.ModScreenHandlers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class UserBlockTest {
	/** A living target that takes one of the used stack, as an animal eats what it is fed. */
	static class Target extends LivingEntity {
		int used;

		Target(BlockPos pos) {
			super(LEVEL);
			setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
			LEVEL.addFreshEntity(this);
		}

		@Override
		public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
			used++;
			// Shrinking the offered stack by one is what takes the user block's count from 5 to 4.
			player.getItemInHand(hand).shrink(1);
			return InteractionResult.SUCCESS;
		}
	}

	/** A user block facing east holding stone. */
	private static UserBlockEntity user(BlockPos pos, int stone) {
		// Facing east, the block reaches along +x, so callers put targets east of it and power it
		// from the west.
		TestGame.place(pos, ModBlocks.USER_BLOCK.defaultBlockState().setValue(UserBlock.FACING, Direction.EAST));
		UserBlockEntity user = TestGame.entity(pos);
		user.setItem(0, new ItemStack(Items.STONE, stone));
		return user;
	}

	private static boolean stone(BlockPos pos) {
		return LEVEL.getBlockState(pos).is(Blocks.STONE);
	}

	@Test
	void aPlayerPlacesAUserBlockFillsItThroughItsScreenAndAPulseMakesItUseTheItem() {
		BlockPos pos = TestGame.newArea().offset(2, 0, 0);
		// Yaw 0 looks south, and the placed block faces back toward the player, hence NORTH below.
		PLAYER.setYRot(0);
		PLAYER.setXRot(0);
		PLAYER.getInventory().clearContent();
		PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.USER_BLOCK));
		TestGame.use(pos, Direction.UP);
		assertEquals(Direction.NORTH, LEVEL.getBlockState(pos).getValue(UserBlock.FACING));
		TestGame.place(pos.offset(0, 0, -2), Blocks.STONE.defaultBlockState());

		TestGame.use(pos, Direction.UP);
		assertInstanceOf(UserBlockScreen.class, TestGame.screen());
		assertEquals(ModScreenHandlers.USER_BLOCK_SCREEN_HANDLER, PLAYER.containerMenu.getType());
		PLAYER.getInventory().setItem(1, new ItemStack(Items.STONE, 10));
		// Work slot 0, main inventory 1 to 27, hotbar from 28, so hotbar slot 1 is 28 + 1 = 29.
		PLAYER.containerMenu.quickMoveStack(PLAYER, 29); // hotbar slot 1 into the work slot
		UserBlockEntity user = TestGame.entity(pos);
		assertEquals(10, user.getItem(0).getCount());
		assertTrue(PLAYER.getInventory().getItem(1).isEmpty());

		TestGame.place(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
		// No tick needed: powering is immediate, and the stone goes into the air block just before
		// the stone two away.
		assertTrue(stone(pos.offset(0, 0, -1)));
		TestGame.tick(1);
		assertEquals(9, TestGame.CLIENT.player.containerMenu.getSlot(0).getItem().getCount());

		PLAYER.containerMenu.quickMoveStack(PLAYER, 0);
		assertTrue(user.isEmpty());
		// Moving the work slot out fills from the end of the hotbar, so the 9 stones land at index
		// 8.
		assertEquals(9, PLAYER.getInventory().getItem(8).getCount());
	}

	@Test
	void atEachDistanceALivingEntityComesBeforeTheBlockAndTheNearestWins() {
		BlockPos o = TestGame.newArea().offset(0, 0, 3);
		UserBlockEntity user = user(o, 5);
		Target target = new Target(o.offset(2, 0, 0));
		TestGame.place(o.offset(2, 0, 0), Blocks.STONE.defaultBlockState());
		TestGame.place(o.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
		assertEquals(1, target.used);
		assertEquals(4, user.getItem(0).getCount());
		assertTrue(LEVEL.getBlockState(o.offset(1, 0, 0)).isAir());

		BlockPos p = o.offset(0, 0, 3);
		user = user(p, 5);
		target = new Target(p.offset(3, 0, 0));
		TestGame.place(p.offset(2, 0, 0), Blocks.STONE.defaultBlockState());
		// Now the stone at distance 2 is nearer than the entity at 3, so the item is placed before
		// the stone and the entity is skipped.
		TestGame.place(p.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
		assertEquals(0, target.used);
		assertEquals(4, user.getItem(0).getCount());
		assertTrue(stone(p.offset(1, 0, 0)));
	}

	@Test
	void theReachIsTheSignalAndOnlyARisingEdgeActivates() {
		BlockPos o = TestGame.newArea().offset(0, 0, 3);
		TestGame.place(o.offset(-1, 0, 0), ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState().setValue(RedstoneDialBlock.FACING, Direction.EAST));
		RedstoneDialBlockEntity dial = TestGame.entity(o.offset(-1, 0, 0));
		dial.setOutputPower(0);
		UserBlockEntity user = user(o, 10);
		TestGame.place(o.offset(4, 0, 0), Blocks.STONE.defaultBlockState());

		// Power 3 reaches three blocks, one short of the stone at o + 4, so nothing is used.
		dial.setOutputPower(3);
		assertEquals(10, user.getItem(0).getCount());
		dial.setOutputPower(0);
		// Dropping to 0 first makes 4 a fresh rise, and 4 reaches the stone, placing the item at o
		// + 3.
		dial.setOutputPower(4);
		assertEquals(9, user.getItem(0).getCount());
		assertTrue(stone(o.offset(3, 0, 0)));

		// 15 after 4 is no rise, and the redstone block added on the north side brings none
		// either.
		dial.setOutputPower(15);
		TestGame.place(o.offset(0, 0, -1), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(2);
		assertEquals(9, user.getItem(0).getCount());
		assertTrue(LEVEL.getBlockState(o.offset(2, 0, 0)).isAir());
		// The redstone block still powers the user block, so it becomes unpowered only once that
		// block is removed, and the 4 after it rises from none.
		dial.setOutputPower(0);
		LEVEL.removeBlock(o.offset(0, 0, -1), false);
		dial.setOutputPower(4);
		assertEquals(8, user.getItem(0).getCount());
		assertTrue(stone(o.offset(2, 0, 0)));
	}
}
