/*
 * Checks that a magnet hopper pulls item entities within its radius into its slots on a tick, and
 * that its screen slider and confirm button set that radius. The radius is kept between 1 and 7
 * whether it comes from an UpdateMagnetRadiusPayload or from saved data. Shift-clicks move stacks
 * between the hopper and the player, and a save-and-load round trip keeps the radius and the
 * items. The helpers drop item entities, load a detached copy from a tag, and read the slider's
 * label.
 */
package com.syletro;

import static com.syletro.TestGame.LEVEL;
import static com.syletro.TestGame.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.MagnetHopperBlockEntity;
import com.syletro.redstoneexpansion.Network.UpdateMagnetRadiusPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.Test;

class MagnetHopperTest {
	private static ItemEntity drop(BlockPos pos, double dx, ItemStack stack) {
		// The item lands dx blocks east of the block's corner and centred on its z.
		ItemEntity item = new ItemEntity(LEVEL, pos.getX() + dx, pos.getY(), pos.getZ() + 0.5, stack);
		LEVEL.addFreshEntity(item);
		return item;
	}

	private static MagnetHopperBlockEntity loaded(BlockPos pos, CompoundTag tag) {
		// The copy is built from the default block state and never placed in the level, so loading
		// it touches nothing in the world.
		MagnetHopperBlockEntity hopper = new MagnetHopperBlockEntity(pos, ModBlocks.MAGNET_HOPPER_BLOCK.defaultBlockState());
		hopper.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, LEVEL.registryAccess(), tag));
		return hopper;
	}

	private static String slider() {
		// The first child of the open screen is the radius slider.
		return TestGame.screen().children().get(0).getMessage().getString();
	}

	@Test
	void itPullsNearbyItemsAndItsScreenSetsTheRadius() {
		BlockPos pos = TestGame.newArea();
		TestGame.place(pos, ModBlocks.MAGNET_HOPPER_BLOCK.defaultBlockState());
		MagnetHopperBlockEntity hopper = TestGame.entity(pos);
		ItemEntity near = drop(pos, 1.5, new ItemStack(Items.STONE, 10));
		ItemEntity far = drop(pos, 4.5, new ItemStack(Items.STONE, 10));

		TestGame.tick(1);
		assertTrue(near.isRemoved());
		// With the default radius of 1, the item 1.5 blocks east is taken and the one at 4.5 is
		// left.
		assertFalse(far.isRemoved());
		assertEquals(10, hopper.getItem(0).getCount());

		TestGame.use(pos, Direction.UP);
		assertEquals("Radius: 1", slider());
		// Clicking the slider at its middle picks 4, the midpoint of 1 to 7.
		TestGame.click(TestGame.screen().children().get(0), 0.5);
		TestGame.click(TestGame.widget("gui.redstone-expansion.confirm"), 0.5);
		assertEquals(4, hopper.getRadius());

		TestGame.tick(1);
		assertTrue(far.isRemoved());
		// The second 10 stone merge into slot 0, making 20, and slot 1 stays empty.
		assertEquals(20, hopper.getItem(0).getCount());
		assertTrue(hopper.getItem(1).isEmpty());

		// Opened again, the slider shows the hopper's radius once the menu is synced.
		TestGame.use(pos, Direction.UP);
		assertEquals("Radius: 4", slider());

		// Shift-click moves the stack to the player and back.
		assertEquals(20, PLAYER.containerMenu.quickMoveStack(PLAYER, 0).getCount());
		assertTrue(hopper.getItem(0).isEmpty());
		// The hopper's 5 slots are menu slots 0 to 4, so the search for the player's stone starts
		// at 5.
		int slot = 5;
		while (!PLAYER.containerMenu.getSlot(slot).getItem().is(Items.STONE)) {
			slot++;
		}
		PLAYER.containerMenu.quickMoveStack(PLAYER, slot);
		assertEquals(20, hopper.getItem(0).getCount());
		PLAYER.closeContainer();

		// saveWithoutMetadata gives the tag that a fresh copy is loaded from.
		MagnetHopperBlockEntity copy = loaded(pos, hopper.saveWithoutMetadata(LEVEL.registryAccess()));
		assertEquals(4, copy.getRadius());
		assertEquals(20, copy.getItem(0).getCount());
		assertTrue(copy.getItem(0).is(Items.STONE));
	}

	@Test
	void aHopperFarFromTheOriginTakesItsRadiusFromTheScreen() {
		BlockPos pos = TestGame.newArea().offset(40000, 0, -40000);
		// The player is moved 1.5 blocks north of the far hopper so that it can use the block
		// there.
		PLAYER.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() - 1.5);
		TestGame.place(pos, ModBlocks.MAGNET_HOPPER_BLOCK.defaultBlockState());
		TestGame.use(pos, Direction.UP);
		TestGame.click(TestGame.screen().children().get(0), 0.5);
		TestGame.click(TestGame.widget("gui.redstone-expansion.confirm"), 0.5);
		assertEquals(4, TestGame.<MagnetHopperBlockEntity>entity(pos).getRadius());
		PLAYER.closeContainer();
	}

	@Test
	void theRadiusStaysWithinOneToSevenAndAFullHopperLeavesTheRest() {
		BlockPos pos = TestGame.newArea();
		TestGame.place(pos, ModBlocks.MAGNET_HOPPER_BLOCK.defaultBlockState());
		MagnetHopperBlockEntity hopper = TestGame.entity(pos);

		ClientPlayNetworking.send(new UpdateMagnetRadiusPayload(pos, 9));
		// 9 is clamped down to 7 and, on the next send, 0 up to 1; the assertions right after each
		// send show the change is applied by the time send returns.
		assertEquals(7, hopper.getRadius());
		ClientPlayNetworking.send(new UpdateMagnetRadiusPayload(pos, 0));
		assertEquals(1, hopper.getRadius());
		CompoundTag tag = new CompoundTag();
		tag.putInt("radius", 12);
		// A saved radius of 12 also loads as 7.
		assertEquals(7, loaded(pos, tag).getRadius());

		for (int i = 0; i < 5; i++) {
			// Slots 0 to 3 hold 64 each and slot 4 holds 60, which leaves room for 4 stone and no
			// empty slot.
			hopper.setItem(i, new ItemStack(Items.STONE, i < 4 ? 64 : 60));
		}
		ItemEntity stone = drop(pos, 0.5, new ItemStack(Items.STONE, 10));
		ItemEntity chest = drop(pos, 0.5, new ItemStack(Items.CHEST, 3));
		TestGame.tick(1);
		assertEquals(64, hopper.getItem(4).getCount());
		assertFalse(stone.isRemoved());
		// 4 of the 10 stone fit, so 6 stay on the ground; the chest items have no slot they can
		// use and stay at 3.
		assertEquals(6, stone.getItem().getCount());
		assertFalse(chest.isRemoved());
		assertEquals(3, chest.getItem().getCount());
	}
}
