// Plain stand-in for Minecraft's ServerLevel: game time, scheduled block ticks, block-entity tickers, forced chunks, players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.TagValueInput;

/**
 * Keeps forced chunks only as a set of packed positions, unlike Minecraft, where forcing a chunk
 * also loads it and keeps it ticking.
 */
public class ServerLevel extends Level {
	private record ScheduledTick(BlockPos pos, Block block, long time) {
	}

	private final MinecraftServer server;
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	private final LongSet forcedChunks = new LongOpenHashSet();
	private final List<ServerPlayer> players = new ArrayList<>();
	private final RandomSource random = RandomSource.create();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public List<ServerPlayer> players() {
		return players;
	}

	public void addPlayer(ServerPlayer player) {
		players.add(player);
		addFreshEntity(player);
	}

	/** Runs the block's tick at that game time, if the block is still there; one pending tick per position and block. */
	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		if (scheduledTicks.stream().noneMatch(t -> t.pos().equals(pos) && t.block() == block)) {
			scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
		}
	}

	public boolean setChunkForced(int x, int z, boolean forced) {
		long packed = ChunkPos.pack(x, z);
		return forced ? forcedChunks.add(packed) : forcedChunks.remove(packed);
	}

	public LongSet getForcedChunks() {
		return forcedChunks;
	}

	/** One game tick: time moves on, due block ticks run, then every block-entity ticker. */
	public void tick() {
		gameTime++;
		List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.time() <= gameTime)
				.sorted(Comparator.comparingLong(ScheduledTick::time)).toList();
		scheduledTicks.removeAll(due);
		for (ScheduledTick tick : due) {
			BlockState state = getBlockState(tick.pos());
			if (state.is(tick.block())) {
				state.tick(this, tick.pos(), random);
			}
		}
		for (LevelChunk chunk : getChunks()) {
			chunk.tickBlockEntities();
		}
		entities.removeIf(entity -> entity.isRemoved());
	}

	/** Sends the block, and its entity's update packet, to the level of each connected player's client. */
	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		// Writes the block and its entity data straight into each player's client level in this
		// dimension, unlike Minecraft, which sends packets to the players watching that chunk.
		BlockState state = getBlockState(pos);
		BlockEntity blockEntity = getBlockEntity(pos);
		Packet<?> packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
		for (ServerPlayer player : players) {
			Level clientLevel = player.client == null ? null : player.client.level;
			if (clientLevel != null && clientLevel.dimension() == dimension()) {
				clientLevel.setBlock(pos, state, flags);
				if (packet instanceof ClientboundBlockEntityDataPacket data && clientLevel.getBlockEntity(pos) != null) {
					CompoundTag tag = data.tag();
					clientLevel.getBlockEntity(pos).loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), tag));
				}
			}
		}
	}
}
