/*
 * Tests the consumption detector block. It checks binding a held item to a face by right-clicking
 * that face, and the 15-strength pulse out of the bound face when the same player's use statistic
 * for that item rises. It also checks the item drawn on each bound face, that other players and
 * other items do nothing, and that the binding survives save and load. Statistics rise either
 * through real use in the TestGame harness or through awardStat directly. Drawing is checked
 * through the poses the client's node collector received in the last frame.
 */
package com.syletro;

import static com.syletro.TestGame.LEVEL;
import static com.syletro.TestGame.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.syletro.redstoneexpansion.Block.ConsumptionDetectorBlock;
import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.ConsumptionDetectorBlockEntity;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.stats.Stats;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ConsumptionDetectorTest {
	private static void hold(ItemStack stack) {
		// Sets only the main hand, which the binding and placing steps read.
		PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
	}

	/** The detector binds the player's stone to its north face. */
	private static BlockPos boundDetector() {
		BlockPos pos = TestGame.newArea();
		TestGame.place(pos, ModBlocks.CONSUMPTION_DETECTOR_BLOCK.defaultBlockState());
		hold(new ItemStack(Items.STONE, 4));
		// Right-clicks the north face with four stones; the test then checks that binding leaves
		// all four in hand.
		TestGame.use(pos, Direction.NORTH);
		return pos;
	}

	/** Whether the last frame drew a stone on the north face of the block at pos. */
	private static boolean drawnOnNorthFace(BlockPos pos) {
		// 1/32 - 0.5 on z moves from the block centre to 1/32 block inside the north face, where
		// the stone should sit.
		Vec3 at = Vec3.atCenterOf(pos).add(0, 0, 1 / 32.0 - 0.5);
		Vec3 camera = TestGame.CLIENT.player.getEyePosition();
		// Submitted poses are relative to the camera, so the expected point subtracts the eye
		// position.
		Vector3f expected = new Vector3f((float) (at.x - camera.x), (float) (at.y - camera.y), (float) (at.z - camera.z));
		// A stone drawn within 1e-3 blocks of the expected point counts as a match.
		return TestGame.CLIENT.submitNodeCollector.submitted.stream()
				.anyMatch(s -> s.what() instanceof ItemStack stack && stack.is(Items.STONE)
						&& s.pose().getTranslation(new Vector3f()).distance(expected) < 1e-3f);
	}

	@Test
	void aBoundFacePulsesWhenItsPlayerUsesItsItem() {
		BlockPos pos = boundDetector();
		assertTrue(LEVEL.getBlockState(pos).getValue(ConsumptionDetectorBlock.NORTH_BOUND));
		assertEquals(4, PLAYER.getMainHandItem().getCount());
		TestGame.tick(1);
		assertTrue(drawnOnNorthFace(pos));

		// Placing a stone elsewhere uses it.
		BlockPos floor = pos.relative(Direction.EAST, 3);
		TestGame.place(floor, Blocks.STONE.defaultBlockState());
		// Placing the stone on the floor block uses one from the hand, which raises the player's
		// use statistic for stone.
		TestGame.use(floor, Direction.UP);
		assertEquals(3, PLAYER.getMainHandItem().getCount());
		// Only the bound north side outputs; the opposite side stays at 0.
		assertEquals(15, TestGame.signal(pos, Direction.NORTH));
		assertEquals(0, TestGame.signal(pos, Direction.SOUTH));
		TestGame.tick(1);
		// The pulse is still on after one tick and gone after the second.
		assertEquals(15, TestGame.signal(pos, Direction.NORTH));
		TestGame.tick(1);
		assertEquals(0, TestGame.signal(pos, Direction.NORTH));

		hold(ItemStack.EMPTY);
		// Right-clicking the bound face with an empty hand unbinds it.
		TestGame.use(pos, Direction.NORTH);
		assertFalse(LEVEL.getBlockState(pos).getValue(ConsumptionDetectorBlock.NORTH_BOUND));
		TestGame.tick(1);
		assertFalse(drawnOnNorthFace(pos));
		PLAYER.awardStat(Stats.ITEM_USED.get(Items.STONE));
		// With no binding, a new stone use no longer pulses.
		assertEquals(0, TestGame.signal(pos, Direction.NORTH));
	}

	@Test
	void itemsOnTheEastAndWestFacesFaceOutward() {
		BlockPos pos = TestGame.newArea();
		TestGame.place(pos, ModBlocks.CONSUMPTION_DETECTOR_BLOCK.defaultBlockState());
		hold(new ItemStack(Items.STONE));
		TestGame.use(pos, Direction.EAST);
		TestGame.use(pos, Direction.WEST);
		TestGame.tick(1);
		Vec3 at = Vec3.atCenterOf(pos), eye = TestGame.CLIENT.player.getEyePosition();
		Vector3f centre = new Vector3f((float) (at.x - eye.x), (float) (at.y - eye.y), (float) (at.z - eye.z));
		// Only stones drawn within one block of the centre count, which leaves exactly the east
		// and west ones.
		List<SubmitNodeCollector.Submitted> drawn = TestGame.CLIENT.submitNodeCollector.submitted.stream()
				.filter(s -> s.what() instanceof ItemStack stack && stack.is(Items.STONE)
						&& s.pose().getTranslation(new Vector3f()).distance(centre) < 1)
				.toList();
		assertEquals(2, drawn.size());
		for (SubmitNodeCollector.Submitted s : drawn) {
			// The item's front, +Z in its own frame, points away from the block's centre.
			Vector3f outward = s.pose().getTranslation(new Vector3f()).sub(centre);
			// A positive dot product between the item's transformed +Z axis and its offset from
			// the centre means the front faces away from the block.
			assertTrue(s.pose().transformDirection(new Vector3f(0, 0, 1)).dot(outward) > 0);
		}
	}

	@Test
	void anotherPlayerOrItemTriggersNothing() {
		BlockPos pos = boundDetector();
		// A fake player with a fresh random profile uses stone, and the bound player uses a chest;
		// neither matches both the player and the item.
		FakePlayer.get(LEVEL, new GameProfile(UUID.randomUUID(), "Other")).awardStat(Stats.ITEM_USED.get(Items.STONE));
		PLAYER.awardStat(Stats.ITEM_USED.get(Items.CHEST));
		assertEquals(0, TestGame.signal(pos, Direction.NORTH));
	}

	@Test
	void theBindingSurvivesSavingAndLoading() {
		BlockPos pos = boundDetector();
		ConsumptionDetectorBlockEntity old = TestGame.entity(pos);
		// Saves the entity's data before the block is removed, so it can be loaded into a new
		// detector.
		CompoundTag tag = old.saveWithoutMetadata(LEVEL.registryAccess());
		TestGame.place(pos, Blocks.AIR.defaultBlockState());
		// Removing the block takes the old entity out of the static ACTIVE_DETECTORS set.
		assertFalse(ConsumptionDetectorBlockEntity.ACTIVE_DETECTORS.contains(old));

		TestGame.place(pos, ModBlocks.CONSUMPTION_DETECTOR_BLOCK.defaultBlockState());
		ConsumptionDetectorBlockEntity loaded = TestGame.entity(pos);
		// Loading the saved tag into the new detector's entity restores the stone on the north
		// face. A stone use then pulses that face again.
		loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, LEVEL.registryAccess(), tag));
		assertTrue(loaded.getItem(Direction.NORTH).is(Items.STONE));
		PLAYER.awardStat(Stats.ITEM_USED.get(Items.STONE));
		assertEquals(15, TestGame.signal(pos, Direction.NORTH));
	}
}
