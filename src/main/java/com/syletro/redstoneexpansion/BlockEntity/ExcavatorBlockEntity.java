package com.syletro.redstoneexpansion.BlockEntity;

import com.mojang.authlib.GameProfile;
import com.syletro.redstoneexpansion.Block.ExcavatorBlock;
import com.syletro.redstoneexpansion.ScreenHandler.ModScreenHandlers;
import com.syletro.redstoneexpansion.ScreenHandler.UserBlockScreenHandler;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A one-slot tool container. Each tick it digs the first non-air block in front of it, within a
 * range set by the signal, and builds up progress over several ticks. A fake player supplies the
 * dig speed, tool wear and drops.
 */
public class ExcavatorBlockEntity extends BlockEntity implements Container, MenuProvider, IMovableBlockEntity {

  private static final Component TITLE = Component.translatable("container.redstone-expansion.excavator");
  /**
   * A fixed profile, so the fake player keeps the same identity across reloads.
   */
  private static final GameProfile FAKE_PROFILE = new GameProfile(
      UUID.fromString("d2523a84-2e71-4b2a-a669-6f2e3a8b4e1d"),
      "[Excavator]");

  private final SimpleContainer inventory = new SimpleContainer(1);
  private @Nullable FakePlayer fakePlayer;

  // ---- Mining state ----
  /** The block currently being dug (null = not actively digging) */
  private @Nullable BlockPos breakingPos;
  /** Accumulated mining progress for breakingPos, range [0.0, 1.0] */
  private float breakProgress;

  public ExcavatorBlockEntity(BlockPos worldPosition, BlockState blockState) {
    super(ModBlockEntities.EXCAVATOR_BLOCK_ENTITY_TYPE, worldPosition, blockState);
  }

  private FakePlayer getFakePlayer(ServerLevel level) {
    if (fakePlayer == null) {
      // Created lazily because it needs the server level, which the constructor does not have.
      fakePlayer = FakePlayer.get(level, FAKE_PROFILE);
    }
    return fakePlayer;
  }

  // ---- Mining progress helpers ----

  /** Resets mining progress and clears the block-break animation. */
  public void resetProgress(Level level) {
    if (breakingPos != null) {
      // Destroy progress animation: pass -1 to remove it.
      level.destroyBlockProgress(getBreakerId(), breakingPos, -1);
      breakingPos = null;
    }
    breakProgress = 0f;
  }

  /** Unique integer ID for this excavator's progress animation (derived from BE position). */
  private int getBreakerId() {
    // Derived from position, so the same excavator reuses one ID across ticks. The mask keeps the
    // result non-negative.
    return Math.abs(worldPosition.hashCode()) & 0x7FFFFFFF;
  }

  // ---- NBT ----

  @Override
  protected void saveAdditional(ValueOutput output) {
    super.saveAdditional(output);
    ContainerHelper.saveAllItems(output, inventory.getItems());
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    super.loadAdditional(input);
    ContainerHelper.loadAllItems(input, inventory.getItems());
  }

  // ---- Container implementation ----

  @Override
  public int getContainerSize() {
    return inventory.getContainerSize();
  }

  @Override
  public boolean isEmpty() {
    return inventory.isEmpty();
  }

  @Override
  public ItemStack getItem(int slot) {
    return inventory.getItem(slot);
  }

  @Override
  public ItemStack removeItem(int slot, int count) {
    return inventory.removeItem(slot, count);
  }

  @Override
  public ItemStack removeItemNoUpdate(int slot) {
    return inventory.removeItemNoUpdate(slot);
  }

  @Override
  public void setItem(int slot, ItemStack stack) {
    inventory.setItem(slot, stack);
  }

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
    return this.saveWithoutMetadata(registryLookup);
  }

  @Override
  public Packet<ClientGamePacketListener> getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }

  @Override
  public void setChanged() {
    super.setChanged();
    if (level == null) return;
    BlockState state = getBlockState();
    level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
  }

  @Override
  public boolean stillValid(Player player) {
    return Container.stillValidBlockEntity(this, player);
  }

  @Override
  public void clearContent() {
    inventory.clearContent();
  }

  // ---- MenuProvider implementation ----

  @Override
  public Component getDisplayName() {
    return TITLE;
  }

  @Override
  public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
    return new UserBlockScreenHandler(containerId, playerInventory, this, ModScreenHandlers.EXCAVATOR_SCREEN_HANDLER);
  }

  // ---- Mining logic (called by the block every tick) ----

  /**
   * Performs one tick of mining. Signal strength determines range; progress
   * accumulates across ticks so the break-crack animation is shown and
   * the tool wears down as blocks are dug.
   */
  public void doMiningTick(ServerLevel level, BlockPos pos, BlockState state) {
    Direction facing = state.getValue(ExcavatorBlock.FACING);
    int signalStrength = level.getBestNeighborSignal(pos);
    // Clamped to 1-15, so signal 0 still reaches the adjacent block and signal 15 reaches 15
    // blocks.
    int maxDistance = Math.max(1, Math.min(signalStrength, 15));

    ItemStack toolStack = getItem(0);
    FakePlayer fakePlayer = getFakePlayer(level);

    // Find next solid, breakable block within range
    BlockPos targetPos = null;
    for (int d = 1; d <= maxDistance; d++) {
      BlockPos checkPos = pos.relative(facing, d);
      BlockState checkState = level.getBlockState(checkPos);
      if (checkState.isAir())
        continue;
      // A negative destroy speed marks an unbreakable block. The search stops there instead of
      // reaching past it.
      if (checkState.getDestroySpeed(level, checkPos) < 0)
        break; // unbreakable → stop searching
      targetPos = checkPos;
      break;
    }

    if (targetPos == null) {
      // No minable block in range (air or unbreakable) — reset any in-progress dig
      resetProgress(level);
      return;
    }

    // If we switched to a new target, reset progress first
    if (!targetPos.equals(breakingPos)) {
      // Clears the crack overlay on the previous target before switching.
      resetProgress(level);
      breakingPos = targetPos;
      breakProgress = 0f;
    }

    BlockState targetState = level.getBlockState(targetPos);
    // Re-check: block may have been broken by someone else mid-dig
    if (targetState.isAir() || targetState.getDestroySpeed(level, targetPos) < 0) {
      resetProgress(level);
      return;
    }

    // Equip the tool so getDestroySpeed() accounts for efficiency/haste etc.
    fakePlayer.setItemInHand(InteractionHand.MAIN_HAND, toolStack.copy());

    float hardness = targetState.getDestroySpeed(level, targetPos);
    float destroySpeed = fakePlayer.getDestroySpeed(targetState);

    // Progress per tick: destroy speed divided by hardness, scaled by 1/30
    float increment = destroySpeed / hardness / 30f;
    breakProgress += increment;

    // Animate the crack overlay (stage = breakProgress mapped to [0, 9])
    level.destroyBlockProgress(getBreakerId(), targetPos, (int) (breakProgress * 10f));

    if (breakProgress >= 1.0f) {
      // Finish! Reset animation first, then destroy the block
      level.destroyBlockProgress(getBreakerId(), targetPos, -1);

      // Read before removeBlock because removing the block also removes its block entity, which
      // the loot step needs.
      BlockEntity targetBE = level.getBlockEntity(targetPos);
      // Drops are computed with the tool as it was before wear, even if mineBlock breaks it.
      ItemStack toolBeforeDamage = toolStack.copy();
      // Checked against the state captured before removal.
      boolean canHarvest = fakePlayer.hasCorrectToolForDrops(targetState);

      // Remove the block WITHOUT letting the game auto-drop items
      level.removeBlock(targetPos, false);
      level.levelEvent(2001, targetPos, Block.getId(targetState));

      // Damage the tool for this block break
      toolStack.mineBlock(level, targetState, targetPos, fakePlayer);

      // Manually drop loot at the target position
      if (canHarvest) {
        targetState.getBlock().playerDestroy(level, fakePlayer, targetPos, targetState, targetBE, toolBeforeDamage);
      }

      // Persist the (possibly worn-down) tool back to the slot
      setItem(0, toolStack.isEmpty() ? ItemStack.EMPTY : toolStack);
      setChanged();

      // Reset for next block
      breakingPos = null;
      // The next tick searches for a target again from distance 1.
      breakProgress = 0f;
    }
  }
}
