import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.Block.RedstoneDialBlock;
import com.syletro.redstoneexpansion.Block.WirelessReceiverBlock;
import com.syletro.redstoneexpansion.Block.WirelessTransmitterBlock;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/**
 * Starts the mod in the stand-in game: a redstone dial feeds a wireless transmitter, and a receiver
 * on the same channel, ten blocks away, prints what it outputs.
 */
public class DialToWireless {
	public static void main(String[] args) {
		Minecraft game = Main.start();
		ServerLevel level = game.getSingleplayerServer().overworld();
		BlockPos dial = new BlockPos(0, 64, 3);
		BlockPos transmitter = dial.relative(Direction.SOUTH);
		BlockPos receiver = new BlockPos(10, 64, 4);
		// The transmitter reads its front (north), where the dial's front (south) points at it.
		level.setBlock(transmitter, ModBlocks.WIRELESS_TRANSMITTER_BLOCK.defaultBlockState()
				.setValue(WirelessTransmitterBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
		level.setBlock(receiver, ModBlocks.WIRELESS_RECEIVER_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
		level.setBlock(dial, ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState()
				.setValue(RedstoneDialBlock.FACING, Direction.SOUTH), Block.UPDATE_ALL);
		game.runTick();
		System.out.println("Dial at 15: the receiver outputs " + receiverSignal(level, receiver));
		((RedstoneDialBlockEntity) level.getBlockEntity(dial)).setOutputPower(9);
		game.runTick();
		System.out.println("Dial at 9: the receiver outputs " + receiverSignal(level, receiver));
	}

	/** What the receiver sends out of its front, to the block north of it. */
	private static int receiverSignal(ServerLevel level, BlockPos receiver) {
		Direction front = level.getBlockState(receiver).getValue(WirelessReceiverBlock.FACING);
		return level.getSignal(receiver, front.getOpposite());
	}
}
