// Plain stand-in for Minecraft's ClientLevel: the client's copy of a level, filled by the server's block updates.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension) {
		super(dimension, true);
	}

	/** Nothing to send on: each frame draws from the level as it is. */
	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public List<BlockEntity> blockEntities() {
		List<BlockEntity> all = new ArrayList<>();
		for (LevelChunk chunk : getChunks()) {
			all.addAll(chunk.getBlockEntities());
		}
		return all;
	}
}
