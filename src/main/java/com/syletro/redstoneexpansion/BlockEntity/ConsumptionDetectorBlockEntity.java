package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.ConsumptionDetectorBlock;

import java.util.EnumMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Each horizontal side can hold a dummy item bound to one player. When a matching side is found,
 * it emits a 2-tick redstone pulse. Only one side is powered at a time.
 */
public class ConsumptionDetectorBlockEntity extends BlockEntity implements IMovableBlockEntity {
  /** Global registry – populated on construction, cleared on remove. */
  public static final List<ConsumptionDetectorBlockEntity> ACTIVE_DETECTORS = new CopyOnWriteArrayList<>();

  // Per-side dummy item and the player who bound it; set and cleared together.
  private final EnumMap<Direction, ItemStack> items = new EnumMap<>(Direction.class);
  private final EnumMap<Direction, UUID> playerUuids = new EnumMap<>(Direction.class);

  /**
   * Only these four sides are matched, saved and loaded.
   */
  private static final Direction[] HORIZONTAL_SIDES = new Direction[] {
      Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
  };

  // -----------------------------------------------------------------------
  // Signal-output state
  // -----------------------------------------------------------------------

  /** Side currently emitting power, or null when idle. */
  private @Nullable Direction poweredSide = null;

  /** Server ticks remaining in the current pulse (0 = off). */
  private int pulseTicksLeft = 0;

  // -----------------------------------------------------------------------

  private static final String TAG_ITEM = "item";
  private static final String TAG_PLAYER = "player_uuid";

  public ConsumptionDetectorBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.CONSUMPTION_DETECTOR_BLOCK_ENTITY_TYPE, pos, state);
    // Registered on every construction, including client-side and freshly loaded instances. It
    // leaves the list only through setRemoved.
    ACTIVE_DETECTORS.add(this);
  }

  @Override
  public void setRemoved() {
    ACTIVE_DETECTORS.remove(this);
    super.setRemoved();
  }

  // -----------------------------------------------------------------------
  // Public API
  // -----------------------------------------------------------------------

  public ItemStack getItem(Direction side) {
    return items.getOrDefault(side, ItemStack.EMPTY);
  }

  public @Nullable UUID getPlayerUuid(Direction side) {
    return playerUuids.get(side);
  }

  /** Assigns a dummy item to a side and records which player did it. */
  public void setItem(Direction side, ItemStack stack, UUID playerUuid) {
    items.put(side, stack);
    playerUuids.put(side, playerUuid);
    // The block state mirrors whether each side is bound, so it is updated together with the maps.
    updateBlockState(side, true);
    setChanged();
  }

  /** Clears the dummy item on a side. */
  public void clearSide(Direction side) {
    items.remove(side);
    playerUuids.remove(side);
    updateBlockState(side, false);
    setChanged();
  }

  /**
   * Finds all sides bound to {@code playerUuid} whose dummy item is the same
   * type as {@code item} and invokes {@code action} for each matching side.
   * Only horizontal sides are checked.
   */
  public void forEachMatchingSide(UUID playerUuid, Item item, Consumer<Direction> action) {
    for (Direction side : HORIZONTAL_SIDES) {
      UUID boundPlayer = playerUuids.get(side);
      // Unbound sides have no entry, so a null check comes before the comparison.
      if (boundPlayer != null && boundPlayer.equals(playerUuid)) {
        ItemStack boundItem = items.get(side);
        if (boundItem != null && boundItem.is(item)) {
          action.accept(side);
        }
      }
    }
  }

  /**
   * Returns true when {@code side} is currently emitting a redstone pulse.
   */
  public boolean isSidePowered(Direction side) {
    // The pulse counter must also be running, so an expired pulse reads as unpowered.
    return side == poweredSide && pulseTicksLeft > 0;
  }

  /**
   * Starts a pulse on {@code side} for 2 server ticks and notifies neighbours.
   * Schedules a block tick on the server.
   */
  public void emitPulse(Direction side) {
    if (level == null || level.isClientSide())
      return;
    // A new pulse replaces any current one. The power moves to this side and the 2-tick count
    // restarts.
    this.poweredSide = side;
    this.pulseTicksLeft = 2; // 2 game ticks = 0.1 seconds

    if (level instanceof ServerLevel serverLevel) {
      // The block tick is scheduled for the same 2-tick delay as the pulse.
      serverLevel.scheduleTick(worldPosition, getBlockState().getBlock(), 2);
    }

    // Neighbours must re-query the signal to notice that this side is now powering.
    level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    setChanged();
  }

  /**
   * Immediately stops any active pulse and notifies neighbours.
   */
  public void clearPoweredSide() {
    if (level == null || level.isClientSide())
      return;
    if (poweredSide != null) {
      this.poweredSide = null;
      this.pulseTicksLeft = 0;
      level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
      setChanged();
    }
  }

  /**
   * Decrements the pulse counter and stops the signal when it expires.
   */
  public void serverTick() {
    if (pulseTicksLeft > 0) {
      pulseTicksLeft--;
      // Starting from 2, the first tick leaves 1. The second reaches 0 and clears the pulse.
      if (pulseTicksLeft <= 0) {
        clearPoweredSide();
      }
    }
  }

  // -----------------------------------------------------------------------
  // Helpers
  // -----------------------------------------------------------------------

  private void updateBlockState(Direction side, boolean bound) {
    if (level == null)
      return;
    BlockState state = getBlockState();
    BlockState newState = state.setValue(
        ConsumptionDetectorBlock.boundPropertyFor(side), bound);
    // setValue returns the same state when nothing changes, so no block update is sent in that
    // case. UPDATE_CLIENTS sends the new state to clients without neighbour updates.
    if (newState != state) {
      level.setBlock(worldPosition, newState, Block.UPDATE_CLIENTS);
    }
  }

  // -----------------------------------------------------------------------
  // NBT
  // -----------------------------------------------------------------------

  @Override
  protected void saveAdditional(ValueOutput output) {
    super.saveAdditional(output);
    for (Direction side : HORIZONTAL_SIDES) {
      String prefix = side.getSerializedName() + "_";
      ItemStack stack = items.get(side);
      // A side with no item or an empty stack writes nothing, and its player is written only
      // together with an item.
      if (stack != null && !stack.isEmpty()) {
        output.store(prefix + TAG_ITEM, ItemStack.CODEC, stack);
        UUID uuid = playerUuids.get(side);
        if (uuid != null) {
          output.putString(prefix + TAG_PLAYER, uuid.toString());
        }
      }
    }
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    super.loadAdditional(input);
    items.clear();
    playerUuids.clear();
    for (Direction side : HORIZONTAL_SIDES) {
      String prefix = side.getSerializedName() + "_";
      // A missing key yields EMPTY, which leaves that side unbound.
      ItemStack stack = input.read(prefix + TAG_ITEM, ItemStack.CODEC).orElse(ItemStack.EMPTY);
      if (!stack.isEmpty()) {
        items.put(side, stack);
        String uuidStr = input.getStringOr(prefix + TAG_PLAYER, "");
        if (!uuidStr.isEmpty()) {
          try {
            // A malformed UUID is dropped. The side keeps its item but has no player, so
            // forEachMatchingSide never matches it.
            playerUuids.put(side, UUID.fromString(uuidStr));
          } catch (IllegalArgumentException ignored) {
          }
        }
      }
    }
  }

  // -----------------------------------------------------------------------
  // Sync
  // -----------------------------------------------------------------------

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
    return saveWithoutMetadata(registryLookup);
  }

  @Override
  public Packet<ClientGamePacketListener> getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }

  @Override
  public void setChanged() {
    super.setChanged();
    // Every change is also pushed to clients. The update tag holds the bound items and players,
    // not the pulse state.
    if (level != null) {
      BlockState state = getBlockState();
      level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
    }
  }
}
