// Plain stand-in for Minecraft's LevelChunk: the blocks, block entities and tickers of one chunk.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class LevelChunk {
	private final Level level;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();

	public LevelChunk(Level level) {
		this.level = level;
	}

	public BlockState getBlockState(BlockPos pos) {
		return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	/**
	 * Only the state is stored; Minecraft's chunk also calls onPlace and creates or removes the
	 * block entity here.
	 */
	public void setBlockState(BlockPos pos, BlockState state) {
		if (state.isAir()) {
			states.remove(pos);
		} else {
			states.put(pos, state);
		}
	}

	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public Collection<BlockEntity> getBlockEntities() {
		return blockEntities.values();
	}

	/** Puts the block entity in the chunk and starts its ticker, if its block has one. */
	public void addAndRegisterBlockEntity(BlockEntity blockEntity) {
		setBlockEntity(blockEntity);
		updateBlockEntityTicker(blockEntity);
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntity.setLevel(level);
		// The entity is stored whatever block is here; Minecraft's chunk skips a block entity
		// whose position holds no entity block.
		BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
		if (old != null && old != blockEntity) {
			old.setRemoved();
		}
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity removed = blockEntities.remove(pos);
		tickers.remove(pos);
		if (removed != null) {
			removed.setRemoved();
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends BlockEntity> void updateBlockEntityTicker(T blockEntity) {
		BlockPos pos = blockEntity.getBlockPos();
		BlockEntityTicker<T> ticker = blockEntity.getBlockState().getTicker(level, (BlockEntityType<T>) blockEntity.getType());
		if (ticker == null) {
			tickers.remove(pos);
		} else {
			tickers.put(pos, () -> {
				BlockState state = getBlockState(pos);
				if (!blockEntity.isRemoved() && blockEntity.getType().isValid(state)) {
					ticker.tick(level, pos, state, blockEntity);
				}
			});
		}
	}

	public void tickBlockEntities() {
		new ArrayList<>(tickers.values()).forEach(Runnable::run);
	}
}
