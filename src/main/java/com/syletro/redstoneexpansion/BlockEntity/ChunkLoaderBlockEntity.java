package com.syletro.redstoneexpansion.BlockEntity;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Forces a square of chunks around this block, sized by the redstone signal. Released chunks are
 * unforced only after a 20-tick delay, through a registry shared by every loader in the same
 * level.
 */
public class ChunkLoaderBlockEntity extends BlockEntity implements IMovableBlockEntity {
  // Sentinel: -1 means "not yet synced from neighbours".
  // 0 means "confirmed no signal".
  private int currentRadius = -1;
  private final LongSet loadedChunks = new LongOpenHashSet();

  public ChunkLoaderBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.CHUNK_LOADER_BLOCK_ENTITY_TYPE, pos, state);
  }

  public void onSignalChanged(int signal) {
    // Four signal levels per radius step: signal 0-3 gives 0, 4-7 gives 1, and 15 gives 3.
    int radius = signal / 4;
    if (radius != this.currentRadius) {
      this.currentRadius = radius;
      setChanged();
    }
  }

  // Called every server tick. Reads signal directly from the level.
  public static void serverTick(Level level, BlockPos pos, BlockState state, ChunkLoaderBlockEntity be) {
    if (!(level instanceof ServerLevel serverLevel))
      return;

    // Level-based sync: if the signal disagrees with what we have, fix it.
    int signal = level.getBestNeighborSignal(pos);
    // Same mapping as onSignalChanged. Polling every tick keeps the radius correct even if no
    // change callback arrived.
    int radius = signal / 4;
    if (radius != be.currentRadius) {
      be.currentRadius = radius;
      be.setChanged();
    }
    // Fallback: if currentRadius is still the unknown sentinel after reading
    // the level (can't happen in practice but be safe).
    if (be.currentRadius == -1)
      be.currentRadius = radius;

    // Process any deferred chunk releases whose 1-second window has elapsed.
    processPendingReleases(serverLevel);

    // Runs after the pending releases are processed, so a chunk this loader needs again is
    // re-forced and removed from the registry on this same tick.
    be.updateLoadedChunks(serverLevel);
  }

  // ---------------------------------------------------------------------------
  // Deferred-unload registry
  // ---------------------------------------------------------------------------

  private static final Map<ServerLevel, Long2LongOpenHashMap> PENDING_RELEASES = new HashMap<>();

  // Also processed after every server tick, so releases happen when no loader is left to tick;
  // dropped when the server stops, so no stopped level is kept.
  static {
    ServerTickEvents.END_SERVER_TICK.register(server -> server.getAllLevels().forEach(ChunkLoaderBlockEntity::processPendingReleases));
    ServerLifecycleEvents.SERVER_STOPPED.register(server -> PENDING_RELEASES.clear());
  }

  // ---------------------------------------------------------------------------

  private void updateLoadedChunks(ServerLevel serverLevel) {
    // If radius is 0 (or unknown) schedule every chunk for release.
    if (currentRadius <= 0) {
      // Scheduled rather than unforced at once, so a signal that drops and returns within 20 ticks
      // leaves the chunks loaded.
      for (long packed : loadedChunks) {
        scheduleRelease(serverLevel, packed);
      }
      loadedChunks.clear();
      return;
    }

    // Block coordinate to chunk coordinate (floor division by 16), so x = -1 maps to chunk -1, not
    // 0.
    int cx = SectionPos.blockToSectionCoord(worldPosition.getX());
    int cz = SectionPos.blockToSectionCoord(worldPosition.getZ());
    // Square of chunks centred on this block's chunk, extending radius-1 chunks each way.
    int r = currentRadius - 1;

    LongSet targetChunks = new LongOpenHashSet();
    // Radius 1 gives r = 0, so only this block's own chunk is forced. Radius 3 gives r = 2, a 5x5
    // square of 25 chunks.
    for (int dx = -r; dx <= r; dx++) {
      for (int dz = -r; dz <= r; dz++) {
        targetChunks.add(ChunkPos.pack(cx + dx, cz + dz));
      }
    }

    // Schedule release for chunks no longer needed.
    for (long packed : loadedChunks) {
      // Releases are scheduled from the old set before it is replaced below. Chunks kept in both
      // sets are neither released nor re-forced.
      if (!targetChunks.contains(packed)) {
        scheduleRelease(serverLevel, packed);
      }
    }

    // Activate new chunks; cancel any pending release for every needed chunk first.
    for (long packed : targetChunks) {
      // Cancelled for kept chunks too. Otherwise a release already pending for this chunk, from
      // this or another loader, would unforce it once its 20 ticks pass.
      cancelPendingRelease(serverLevel, packed);
      if (!loadedChunks.contains(packed)) {
        ChunkPos chunkPos = ChunkPos.unpack(packed);
        serverLevel.setChunkForced(chunkPos.x(), chunkPos.z(), true);
      }
    }

    // loadedChunks is replaced only after both loops, because both read the previous contents.
    loadedChunks.clear();
    loadedChunks.addAll(targetChunks);
  }

  // Mark chunk as pending-release. Duplicate calls overwrite with the latest timestamp.
  private static void scheduleRelease(ServerLevel level, long packedChunk) {
    // Keyed by level because the stored times are that level's game time. A repeated schedule
    // restarts the 20-tick window.
    PENDING_RELEASES
        .computeIfAbsent(level, k -> new Long2LongOpenHashMap())
        .put(packedChunk, level.getGameTime());
  }

  // Remove chunk from pending-release (radius went back before 1-second expired).
  private static void cancelPendingRelease(ServerLevel level, long packedChunk) {
    Long2LongOpenHashMap pending = PENDING_RELEASES.get(level);
    if (pending != null)
      pending.remove(packedChunk);
  }

  // Unforce chunks whose pending-release window (20 ticks) has elapsed.
  private static void processPendingReleases(ServerLevel level) {
    Long2LongOpenHashMap pending = PENDING_RELEASES.get(level);
    if (pending == null || pending.isEmpty())
      return;
    long now = level.getGameTime();
    // A chunk scheduled at tick 100 is unforced on the first processing call at tick 120 or later.
    // Every loader in the level runs this each tick, so entries are handled at most once before
    // removal.
    long cutoff = now - 20L;
    LongIterator it = pending.keySet().iterator();
    while (it.hasNext()) {
      long packed = it.nextLong();
      if (pending.get(packed) <= cutoff) {
        // Removed through the iterator so the map can be changed while it is being walked.
        it.remove();
        ChunkPos chunkPos = ChunkPos.unpack(packed);
        level.setChunkForced(chunkPos.x(), chunkPos.z(), false);
      }
    }
    // Levels with nothing pending keep no entry in the shared map.
    if (pending.isEmpty())
      PENDING_RELEASES.remove(level);
  }

  public int getCurrentRadius() {
    return currentRadius;
  }

  @Override
  public void setRemoved() {
    // Only the server fills loadedChunks, so client instances have nothing to release.
    if (level instanceof ServerLevel serverLevel) {
      // Schedule all chunks for the 1-second grace-period release.
      // If the block is re-placed within that window the pending release is cancelled.
      for (long packed : loadedChunks) {
        scheduleRelease(serverLevel, packed);
      }
      loadedChunks.clear();
    }
    // Back to the "not yet synced" sentinel, so a later tick recomputes the radius from the level.
    currentRadius = -1;
    super.setRemoved();
  }

  @Override
  protected void saveAdditional(ValueOutput output) {
    output.putInt("currentRadius", currentRadius);
    super.saveAdditional(output);
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    // Falls back to the -1 sentinel when no radius was saved.
    currentRadius = input.getIntOr("currentRadius", -1);
    // Forced chunks are not persisted. After loading, the next tick rebuilds the set and forces
    // the whole target square again.
    loadedChunks.clear();
    super.loadAdditional(input);
  }

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
    return saveWithoutMetadata(registryLookup);
  }

  @Override
  public Packet<ClientGamePacketListener> getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }
}
