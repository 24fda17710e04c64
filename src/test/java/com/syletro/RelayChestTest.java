/*
 * Checks relay chests: a powered chest in output mode sends single items to powered input chests
 * on the same channel. The player sets the channel with the screen's slider and confirm button,
 * and sets the mode with a button. Redstone on a chest's sides steps its channel, and the signal
 * strength at the front sets how often items are sent. The renderer draws a different texture for
 * each mode. Unpowered or full chests are skipped, and one item goes to one chest only, even
 * across dimensions. The helpers place chests, power them from the north, count their items, set
 * channels through the screen and find the texture drawn at a block.
 */
package com.syletro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syletro.client.redstoneexpansion.Screen.RelayChestScreen;
import com.syletro.client.redstoneexpansion.renderer.RelayChestRenderer;
import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.RedstoneDialBlock;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.RelayChestBlockEntity;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RelayChestTest {
	private static RelayChestBlockEntity chest(BlockPos pos) {
		TestGame.place(pos, ModBlocks.RELAY_CHEST_BLOCK.defaultBlockState());
		return TestGame.entity(pos);
	}

	/** A relay chest facing north, powered at its front by a block of redstone. */
	private static RelayChestBlockEntity powered(BlockPos pos, int channel, boolean output) {
		RelayChestBlockEntity chest = chest(pos);
		chest.setChannel(channel);
		chest.setOutput(output);
		// A chest in its default state faces north, so this block powers its front.
		TestGame.place(pos.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		return chest;
	}

	private static int count(RelayChestBlockEntity chest) {
		int count = 0;
		// Adds up the item counts across every slot.
		for (int i = 0; i < chest.getContainerSize(); i++) {
			count += chest.getItem(i).getCount();
		}
		return count;
	}

	private static AbstractWidget slider() {
		return TestGame.screen().children().stream().filter(w -> w instanceof AbstractSliderButton).findFirst().orElseThrow();
	}

	/** The player opens the chest, slides to that channel and confirms. */
	private static void setChannel(BlockPos pos, int channel) {
		TestGame.use(pos, Direction.NORTH);
		// Vanilla sliders map clicks onto the width minus an 8-pixel handle, starting 4 pixels in;
		// adding 0.5 aims at the middle of a channel. For example, with width 100 and channel 77,
		// (4 + 77.5 / 255 × 92) / 100 is about 0.32.
		TestGame.click(slider(), (4 + (channel + 0.5) / 255 * (slider().getWidth() - 8)) / slider().getWidth());
		TestGame.click(TestGame.widget("gui.redstone-expansion.confirm"), 0.5);
	}

	/** The texture, shipped, of the model the last frame drew in that block. */
	private static Identifier drawnTexture(BlockPos pos) {
		Vec3 eye = TestGame.CLIENT.player.getEyePosition();
		for (SubmitNodeCollector.Submitted drawn : TestGame.CLIENT.submitNodeCollector.submitted) {
			// Each draw's translation is relative to the camera, so adding the eye position gives
			// its world position.
			Vector3f at = drawn.pose().getTranslation(new Vector3f());
			// A squared distance of 0 means the point lies inside the block's box, widened by 0.01
			// for edge cases.
			if (new AABB(pos).inflate(0.01).distanceToSqr(eye.add(at.x, at.y, at.z)) == 0) {
				Identifier texture = ((RenderType) drawn.how()).texture();
				// The texture must exist under /assets in the resources on the classpath.
				assertNotNull(RelayChestTest.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()));
				return texture;
			}
		}
		throw new AssertionError("nothing drawn at " + pos);
	}

	@Test
	void aPlayerSetsChestsUpThroughTheScreenAndThePoweredOutputSendsToTheInput() {
		BlockPos out = TestGame.newArea();
		BlockPos in = out.relative(Direction.EAST, 3);
		RelayChestBlockEntity sender = chest(out);
		RelayChestBlockEntity receiver = chest(in);
		sender.setItem(0, new ItemStack(Items.STONE, 5));
		setChannel(out, 77);
		setChannel(in, 77);
		// This click on the mode button makes the chest at in the input, as its texture and
		// reopened screen show; the chest at out stays in output mode.
		TestGame.click(TestGame.widget("gui.redstone-expansion.output"), 0.5);
		TestGame.tick(1);
		assertEquals(RelayChestRenderer.OUTPUT_TEXTURE, drawnTexture(out));
		assertEquals(RelayChestRenderer.INPUT_TEXTURE, drawnTexture(in));
		TestGame.place(out.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.place(in.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(2);
		// At strength 15, 16 / 15 gives one item a tick, with the first sent at once, so two ticks
		// move 2 of the 5.
		assertEquals(3, count(sender));
		assertEquals(2, count(receiver));
		// Opened again, the screen shows the chest's channel and mode.
		TestGame.use(in, Direction.NORTH);
		assertInstanceOf(RelayChestScreen.class, TestGame.screen());
		assertEquals("Ch:77", slider().getMessage().getString());
		// This lookup finds the mode button under its input key.
		TestGame.widget("gui.redstone-expansion.input");
	}

	@Test
	void aChestFarFromTheOriginTakesItsChannelFromTheScreen() {
		BlockPos pos = TestGame.newArea().offset(40000, 0, -40000);
		// The player is moved 1.5 blocks north of the far chest so that it can use it.
		TestGame.PLAYER.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() - 1.5);
		RelayChestBlockEntity chest = chest(pos);
		setChannel(pos, 83);
		assertEquals(83, chest.getChannel());
	}

	@Test
	void aLastItemGoesToOneDimensionOnly() {
		BlockPos out = TestGame.newArea();
		RelayChestBlockEntity receiver = powered(out.relative(Direction.EAST, 3), 84, false);
		ServerLevel nether = TestGame.SERVER.getLevel(Level.NETHER);
		// A powered input chest on channel 84 stands at the same position in the Nether, next to
		// the overworld receiver.
		nether.setBlock(out, ModBlocks.RELAY_CHEST_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
		RelayChestBlockEntity far = (RelayChestBlockEntity) nether.getBlockEntity(out);
		far.setChannel(84);
		far.setOutput(false);
		nether.setBlock(out.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
		RelayChestBlockEntity sender = powered(out, 84, true);
		sender.setItem(0, new ItemStack(Items.STONE, 1));
		TestGame.tick(2);
		assertEquals(0, count(sender));
		// The sender's one item lands in just one of the two receivers.
		assertEquals(1, count(receiver) + count(far));
	}

	@Test
	void sideEdgesStepTheChannelWithWrap() {
		BlockPos pos = TestGame.newArea();
		RelayChestBlockEntity chest = chest(pos);
		// Facing north, its left is east and its right is west.
		TestGame.place(pos.relative(Direction.EAST), Blocks.REDSTONE_BLOCK.defaultBlockState());
		// Channel 0 steps down and wraps to 255.
		assertEquals(255, chest.getChannel());
		TestGame.place(pos.relative(Direction.WEST), Blocks.REDSTONE_BLOCK.defaultBlockState());
		// The right edge steps up and wraps from 255 back to 0.
		assertEquals(0, chest.getChannel());
	}

	@Test
	void theSignalSetsTheInterval() {
		BlockPos out = TestGame.newArea();
		RelayChestBlockEntity receiver = powered(out.relative(Direction.EAST, 3), 78, false);
		RelayChestBlockEntity sender = chest(out);
		sender.setChannel(78);
		// The dial faces south, toward the sender's front, with power 5.
		TestGame.place(out.relative(Direction.NORTH), ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState().setValue(RedstoneDialBlock.FACING, Direction.SOUTH));
		TestGame.<RedstoneDialBlockEntity>entity(out.relative(Direction.NORTH)).setOutputPower(5);
		sender.setItem(0, new ItemStack(Items.STONE, 5));
		// 16 / 5 gives one item every 3 ticks, the first at once.
		TestGame.tick(3);
		// The first item is sent at tick 1 and the next at tick 4, so 3 ticks give 1 item and 4
		// give 2.
		assertEquals(1, count(receiver));
		TestGame.tick(1);
		assertEquals(2, count(receiver));
	}

	@Test
	void unpoweredOrFullChestsAreLeftOut() {
		BlockPos out = TestGame.newArea();
		RelayChestBlockEntity sender = powered(out, 79, true);
		sender.setItem(0, new ItemStack(Items.STONE, 5));
		// The idle chest is on channel 79 but has no power and keeps its 5 stone.
		RelayChestBlockEntity idle = chest(out.relative(Direction.WEST, 3));
		idle.setChannel(79);
		idle.setItem(0, new ItemStack(Items.STONE, 5));
		RelayChestBlockEntity full = powered(out.relative(Direction.EAST, 3), 79, false);
		for (int i = 0; i < full.getContainerSize(); i++) {
			full.setItem(i, new ItemStack(Items.STONE, 64));
		}
		// The off chest is an input but unpowered, so it is skipped.
		RelayChestBlockEntity off = chest(out.relative(Direction.EAST, 6));
		off.setChannel(79);
		off.setOutput(false);
		TestGame.tick(3);
		// With no usable input, nothing leaves the sender in 3 ticks.
		assertEquals(5, count(sender));
		assertEquals(5, count(idle));
		assertEquals(0, count(off));
		RelayChestBlockEntity open = powered(out.relative(Direction.EAST, 9), 79, false);
		TestGame.tick(1);
		assertEquals(4, count(sender));
		// Once a powered chest with free space joins, one item reaches it in a single tick.
		assertEquals(1, count(open));
	}

	@Test
	void aModeOrChannelChangeMovesTheChestInOrOutOfTheInputs() {
		BlockPos out = TestGame.newArea();
		RelayChestBlockEntity sender = powered(out, 80, true);
		sender.setItem(0, new ItemStack(Items.STONE, 5));
		RelayChestBlockEntity receiver = powered(out.relative(Direction.EAST, 3), 80, false);
		// In output mode the receiver is not an input, so the 2 ticks move nothing.
		receiver.setOutput(true);
		TestGame.tick(2);
		receiver.setOutput(false);
		receiver.setChannel(81);
		TestGame.tick(2);
		// The receiver is an input again but on 81, so the sender, still on 80, keeps all 5.
		assertEquals(5, count(sender));
		sender.setChannel(81);
		TestGame.tick(1);
		// Moving the sender to 81 lets one item through in a single tick.
		assertEquals(1, count(receiver));
	}
}
