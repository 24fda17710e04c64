// Plain stand-in for Minecraft's Level: chunks of blocks and block entities, entities, redstone signals, neighbour updates and the world border.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

	private final ResourceKey<Level> dimension;
	private final boolean isClientSide;
	private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	/** Block-breaking progress (0-9) shown at each position. */
	public final Map<BlockPos, Integer> destroyProgress = new HashMap<>();
	public final List<Integer> levelEvents = new ArrayList<>();
	protected long gameTime;
	private final Deque<Runnable> pendingUpdates = new ArrayDeque<>();
	private boolean updating;
	private final WorldBorder worldBorder = new WorldBorder();

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
		this.dimension = dimension;
		this.isClientSide = isClientSide;
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	public @Nullable MinecraftServer getServer() {
		return null;
	}

	public long getGameTime() {
		return gameTime;
	}

	public int getMinY() {
		return -64;
	}

	public int getMaxY() {
		return 319;
	}

	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	public boolean isLoaded(BlockPos pos) {
		return pos.getY() >= getMinY() && pos.getY() <= getMaxY();
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return chunks.computeIfAbsent(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4), k -> new LevelChunk(this));
	}

	public Iterable<LevelChunk> getChunks() {
		return List.copyOf(chunks.values());
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return isLoaded(pos) ? getChunkAt(pos).getBlockState(pos) : Blocks.AIR.defaultBlockState();
	}

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return isLoaded(pos) ? getChunkAt(pos).getBlockEntity(pos) : null;
	}

	/**
	 * Sets the block. An entity the new block can't keep is removed (a container spills its stacks);
	 * a block with an entity gets a new one. On the server the block's onPlace runs, flag 2 sends the
	 * change to clients and flag 1 tells the six neighbours; flag 64 marks a move by a piston.
	 */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (!isLoaded(pos)) {
			return false;
		}
		LevelChunk chunk = getChunkAt(pos);
		BlockState old = chunk.getBlockState(pos);
		if (old == state) {
			return false;
		}
		boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
		chunk.setBlockState(pos, state);
		BlockEntity oldEntity = chunk.getBlockEntity(pos);
		if (oldEntity != null && (old.getBlock() != state.getBlock() || moved || !state.hasBlockEntity())) {
			if (!isClientSide && oldEntity instanceof Container container) {
				Containers.dropContents(this, pos, container);
			}
			chunk.removeBlockEntity(pos);
			oldEntity = null;
		}
		if (oldEntity != null) {
			oldEntity.setBlockState(state);
		} else if (state.getBlock() instanceof EntityBlock entityBlock) {
			BlockEntity created = entityBlock.newBlockEntity(pos, state);
			if (created != null) {
				chunk.addAndRegisterBlockEntity(created);
			}
		}
		if (!isClientSide) {
			state.onPlace(this, pos, old, moved);
			if ((flags & Block.UPDATE_CLIENTS) != 0) {
				sendBlockUpdated(pos, old, state, flags);
			}
			if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
				updateNeighborsAt(pos, old.getBlock());
			}
		}
		return true;
	}

	@Override
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
	}

	/** Tells clients that the block or its entity changed. */
	public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

	/** What the block at pos sends toward the block at pos.relative(direction.getOpposite()). */
	public int getSignal(BlockPos pos, Direction direction) {
		return getBlockState(pos).getSignal(this, pos, direction);
	}

	public int getControlInputSignal(BlockPos pos, Direction direction, boolean diodesOnly) {
		return getBlockState(pos).isSignalSource() ? getSignal(pos, direction) : 0;
	}

	public int getBestNeighborSignal(BlockPos pos) {
		int best = 0;
		for (Direction direction : Direction.values()) {
			best = Math.max(best, getSignal(pos.relative(direction), direction));
		}
		return best;
	}

	public boolean hasNeighborSignal(BlockPos pos) {
		return getBestNeighborSignal(pos) > 0;
	}

	/**
	 * Sends neighborChanged to the six blocks around pos; the server alone runs block updates. Updates
	 * caused while one runs wait until it returns, then run newest first, as the game queues them.
	 */
	public void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
		if (isClientSide) {
			return;
		}
		Direction[] directions = Direction.values();
		for (int i = directions.length - 1; i >= 0; i--) {
			BlockPos neighbor = pos.relative(directions[i]);
			pendingUpdates.push(() -> getBlockState(neighbor).handleNeighborChanged(this, neighbor, sourceBlock, null, false));
		}
		if (updating) {
			return;
		}
		updating = true;
		try {
			while (!pendingUpdates.isEmpty()) {
				pendingUpdates.pop().run();
			}
		} finally {
			updating = false;
		}
	}

	public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
		if (progress < 0 || progress >= 10) {
			destroyProgress.remove(pos);
		} else {
			destroyProgress.put(pos, progress);
		}
	}

	/** A sound or particle event for clients (2001: a block broke); the stand-in keeps their types. */
	public void levelEvent(int type, BlockPos pos, int data) {
		levelEvents.add(type);
	}

	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}
}
