/*
 * Drives an excavator block in the shared TestGame world and checks that, while powered, it breaks
 * a block in front of it over several ticks, with a tool in slot 0. Each test takes a fresh area
 * from TestGame.newArea, while PLAYER and LEVEL are shared static state. Digging progress is read
 * from LEVEL.destroyProgress. The tests check that progress is cleared or restarted when the
 * target changes, disappears or loses power, and that the excavator stops at an unbreakable block.
 */
package com.syletro;

import static com.syletro.TestGame.LEVEL;
import static com.syletro.TestGame.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.client.redstoneexpansion.Screen.UserBlockScreen;
import com.syletro.redstoneexpansion.Block.ExcavatorBlock;
import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.ExcavatorBlockEntity;
import com.syletro.redstoneexpansion.ScreenHandler.ModScreenHandlers;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ExcavatorTest {
	/** An excavator facing east with a diamond pickaxe, powered from the west. */
	private static void excavator(BlockPos pos) {
		// Facing east, the excavator digs along +x; the tests below place their targets two and
		// three blocks east of it.
		TestGame.place(pos, ModBlocks.EXCAVATOR_BLOCK.defaultBlockState().setValue(ExcavatorBlock.FACING, Direction.EAST));
		TestGame.<ExcavatorBlockEntity>entity(pos).setItem(0, new ItemStack(Items.DIAMOND_PICKAXE));
		// The redstone block sits behind the excavator, on its west side, so the helper leaves the
		// digging line clear.
		TestGame.place(pos.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
	}

	@Test
	void aPlayerPlacesAnExcavatorGivesItAPickaxeThroughItsScreenAndPowerDigsTheBlockInFront() {
		BlockPos pos = TestGame.newArea().offset(2, 0, 0);
		BlockPos target = pos.offset(0, 0, -2);
		// A fixed yaw and pitch make the placed excavator's facing the same on every run; clearing
		// the inventory leaves hotbar slot 1 free for the pickaxe.
		PLAYER.setYRot(0);
		PLAYER.setXRot(0);
		PLAYER.getInventory().clearContent();
		PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.EXCAVATOR_BLOCK));
		TestGame.use(pos, Direction.UP);
		TestGame.place(target, Blocks.STONE.defaultBlockState());

		TestGame.use(pos, Direction.UP);
		assertInstanceOf(UserBlockScreen.class, TestGame.screen());
		assertEquals(ModScreenHandlers.EXCAVATOR_SCREEN_HANDLER, PLAYER.containerMenu.getType());
		PLAYER.getInventory().setItem(1, new ItemStack(Items.DIAMOND_PICKAXE));
		// The index is 1 menu slot plus 27 main inventory slots plus hotbar index 1, which gives
		// 29.
		PLAYER.containerMenu.quickMoveStack(PLAYER, 29); // hotbar slot 1 into the tool slot
		ExcavatorBlockEntity excavator = TestGame.entity(pos);
		assertTrue(excavator.getItem(0).is(Items.DIAMOND_PICKAXE));

		// Speed 8 on hardness 1.5 adds 8 / 1.5 / 30 a tick: 0.89 after 5 ticks, done in the 6th.
		TestGame.place(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(5);
		// 5 × 8 / 45 is about 0.889, and the stored stage is 8, which matches 0.889 × 10 rounded
		// down.
		assertEquals(8, LEVEL.destroyProgress.get(target));
		TestGame.tick(1);
		assertTrue(LEVEL.getBlockState(target).isAir());
		assertNull(LEVEL.destroyProgress.get(target));
		// 2001 is the vanilla level event for block-break particles and sound.
		assertEquals(2001, LEVEL.levelEvents.getLast());
		assertEquals(1, excavator.getItem(0).getDamageValue());
		// The client player's open menu shows the same damage, so the change reaches the client
		// side.
		assertEquals(1, TestGame.CLIENT.player.containerMenu.getSlot(0).getItem().getDamageValue());
		List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(target), e -> true);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).getItem().is(Items.STONE));
	}

	@Test
	void itDoesNotDigPastAnUnbreakableBlock() {
		BlockPos o = TestGame.newArea().offset(0, 0, 3);
		// Bedrock is the first solid block in the line, two blocks ahead, with stone just behind
		// it.
		TestGame.place(o.offset(2, 0, 0), Blocks.BEDROCK.defaultBlockState());
		TestGame.place(o.offset(3, 0, 0), Blocks.STONE.defaultBlockState());
		excavator(o);
		TestGame.tick(10);
		// Ten ticks would be more than enough to break stone, so its being untouched shows the
		// excavator does not skip past the bedrock.
		assertTrue(LEVEL.getBlockState(o.offset(3, 0, 0)).is(Blocks.STONE));
		assertNull(LEVEL.destroyProgress.get(o.offset(3, 0, 0)));
	}

	@Test
	void progressStartsAgainWhenTheTargetChangesOrDisappearsAndWhenPowerIsLost() {
		BlockPos o = TestGame.newArea().offset(0, 0, 3);
		BlockPos far = o.offset(3, 0, 0);
		BlockPos near = o.offset(2, 0, 0);
		TestGame.place(far, Blocks.STONE.defaultBlockState());
		excavator(o);
		TestGame.tick(3);
		// 3 × 8 / 45 is about 0.53, which gives stage 5.
		assertEquals(5, LEVEL.destroyProgress.get(far));

		TestGame.place(near, Blocks.STONE.defaultBlockState());
		TestGame.tick(1);
		// A nearer block takes over at once: far loses its progress and near starts at 8 / 45,
		// about 0.18, which is stage 1.
		assertNull(LEVEL.destroyProgress.get(far));
		assertEquals(1, LEVEL.destroyProgress.get(near));
		LEVEL.removeBlock(near, false);
		TestGame.tick(1);
		// far restarts at stage 1 instead of going on from 5.
		assertEquals(1, LEVEL.destroyProgress.get(far));

		// Removing the redstone block behind the excavator cuts its power.
		LEVEL.removeBlock(o.offset(-1, 0, 0), false);
		TestGame.tick(1);
		assertNull(LEVEL.destroyProgress.get(far));
		TestGame.place(o.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(5);
		// Five ticks after power returns, far reaches stage 8 again, the same as in the first
		// test.
		assertEquals(8, LEVEL.destroyProgress.get(far));
	}
}
