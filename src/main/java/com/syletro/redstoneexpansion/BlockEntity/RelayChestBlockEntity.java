package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.RelayChestBlock;
import com.syletro.redstoneexpansion.RelayChest.RelayChestHelper;
import com.syletro.redstoneexpansion.ScreenHandler.RelayChestScreenHandler;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Chest that forwards items between relay chests on a shared channel. With output true it sends
 * items. With output false it is registered in RelayChestHelper under its channel and dimension as
 * a receiver. Both roles act only while the POWERED block state is true.
 */
public class RelayChestBlockEntity extends ChestBlockEntity implements MenuProvider, IMovableBlockEntity {

    private int channel = 0;
    private boolean output = true;
    private boolean lastLeftPowered = false;
    private boolean lastRightPowered = false;
    private int frontSignal = 0;

    /** Countdown before next push (reset after each transfer attempt). */
    private int transferCooldown = 0;

    public RelayChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RELAY_CHEST_BLOCK_ENTITY_TYPE, pos, state);
    }

    /**
     * Called each game tick.
     * In output mode, when powered, periodically sends one item to receivers
     * registered for this channel. Transfer rate scales with front signal strength:
     * stronger signal → shorter interval → faster transfer.
     * <p>
     * Transfer interval = 16 / frontSignal ticks (signal 1 → 16 ticks, 15 → 1 tick).
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, RelayChestBlockEntity be) {
        if (!be.output) return;
        if (!state.getValue(RelayChestBlock.POWERED)) return;
        if (be.frontSignal <= 0) return;

        // Respect transfer interval
        be.transferCooldown--;
        if (be.transferCooldown > 0) return;
        // The interval is reset even when nothing is sent below, so an empty chest or a refused
        // item still waits a full interval. For example, signal 5 gives 16 / 5 = 3 ticks.
        be.transferCooldown = getTransferInterval(be.frontSignal);

        // Pick first non-empty slot; take a copy of 1 item
        ItemStack stackToSend = ItemStack.EMPTY;
        int slotToTake = -1;
        for (int i = 0; i < be.getContainerSize(); i++) {
            ItemStack slot = be.getItem(i);
            if (!slot.isEmpty()) {
                stackToSend = slot.copyWithCount(1);
                slotToTake = i;
                break;
            }
        }
        if (slotToTake < 0) return;

        MinecraftServer server = level.getServer();
        if (server == null) return;

        // In each dimension, push one item to the first receiver that accepts it, while the slot has one left
        for (Map.Entry<ResourceKey<Level>, Set<BlockPos>> dimensionInputs : RelayChestHelper.getInputs(be.channel).entrySet()) {
            if (be.getItem(slotToTake).isEmpty()) break;
            ServerLevel targetLevel = server.getLevel(dimensionInputs.getKey());
            if (targetLevel == null) continue;
            for (BlockPos inputPos : dimensionInputs.getValue()) {
                if (targetLevel.getBlockEntity(inputPos) instanceof RelayChestBlockEntity inputChest) {
                    if (inputChest.tryReceiveItem(stackToSend)) {
                        be.removeItem(slotToTake, 1);
                        be.setChanged();
                        break; // one receiver per dimension per interval
                    }
                }
            }
        }
    }

    /**
     * Returns the minimum tick interval between two consecutive transfers.
     * signal 1 → 16 ticks; signal 8 → 2 ticks; signal 15 → 1 tick.
     */
    private static int getTransferInterval(int signal) {
        // For signals 1..15, 16 / signal is already at least 1. The max only matters for a signal
        // above 16, where integer division would give 0.
        return Math.max(1, 16 / signal);
    }

    /**
     * Try to deposit {@code stack} into this chest.
     * Only works when this chest is powered (receives enabled).
     * Returns true if the item was accepted.
     */
    public boolean tryReceiveItem(ItemStack stack) {
        if (level == null || level.isClientSide()) return false;
        BlockState state = getBlockState();
        // POWERED gates receiving as well as sending, so an unpowered receiver refuses items and
        // the sender tries the next receiver.
        if (!state.getValue(RelayChestBlock.POWERED)) return false;

        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack slot = getItem(i);
            if (slot.isEmpty()) {
                setItem(i, stack.copy());
                setChanged();
                return true;
            }
            // Only one item is added here regardless of the stack's count, so callers pass
            // single-item stacks. An empty slot earlier in the inventory wins over a later partial
            // stack that could merge.
            if (ItemStack.isSameItemSameComponents(slot, stack)
                    && slot.getCount() < slot.getMaxStackSize()) {
                slot.grow(1);
                setChanged();
                return true;
            }
        }
        return false;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int ch) {
        // Keeps channels in 0..255 and makes the side buttons wrap around. 0 - 1 = -1 becomes 255,
        // and 255 + 1 = 256 becomes 0.
        ch &= 0xFF;
        if (ch == this.channel) return;
        // Re-register with new channel if this is an input
        if (!output && level != null && !level.isClientSide()) {
            ResourceKey<Level> dim = level.dimension();
            // Removal must use the old channel key, so it runs before this.channel is reassigned.
            // Output chests are never in the registry, so only inputs are moved.
            RelayChestHelper.removeInput(this.channel, dim, worldPosition);
            RelayChestHelper.addInput(ch, dim, worldPosition);
        }
        this.channel = ch;
        setChanged();
    }

    public boolean isOutput() {
        return output;
    }

    public void setOutput(boolean output) {
        this.output = output;
        updateInputsRegistry();
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        out.putInt("channel", channel);
        out.putBoolean("output", output);
        // The last*Powered flags are saved so that a button signal held across a reload is not
        // taken as a new press.
        out.putInt("frontSignal", frontSignal);
        out.putBoolean("lastLeftPowered", lastLeftPowered);
        out.putBoolean("lastRightPowered", lastRightPowered);
        super.saveAdditional(out);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        channel = in.getIntOr("channel", 0);
        output = in.getBooleanOr("output", true);
        frontSignal = in.getIntOr("frontSignal", 0);
        lastLeftPowered = in.getBooleanOr("lastLeftPowered", false);
        lastRightPowered = in.getBooleanOr("lastRightPowered", false);
        super.loadAdditional(in);
        // Re-validate registry after world load
        updateInputsRegistry();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        return saveWithoutMetadata(registryLookup);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.redstone-expansion.relay_chest");
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        if (level != null && !level.isClientSide()) {
            updateInputsRegistry();
        }
    }

    @Override
    public void setRemoved() {
        // Unregisters under the current channel before super marks the entity removed, so stale
        // positions are not kept as receivers.
        if (!output && level != null && !level.isClientSide()) {
            RelayChestHelper.removeInput(channel, level.dimension(), worldPosition);
        }
        super.setRemoved();
    }

    private void updateInputsRegistry() {
        if (level == null || level.isClientSide()) return;
        ResourceKey<Level> dim = level.dimension();
        if (!output) {
            RelayChestHelper.addInput(channel, dim, worldPosition);
        } else {
            RelayChestHelper.removeInput(channel, dim, worldPosition);
        }
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new RelayChestScreenHandler(id, inv, this);
    }

    /**
     * Handles channel button inputs (left/right) and front-signal tracking.
     */
    public void onNeighborChanged(BlockState state, Level level, BlockPos pos, Direction facing) {
        Direction leftDir  = facing.getClockWise();
        Direction rightDir = facing.getCounterClockWise();

        // --- Front signal → redstone POWERED property ---
        int newFrontSignal = level.getSignal(pos.relative(facing), facing);
        if (newFrontSignal != frontSignal) {
            frontSignal = newFrontSignal;
            setChanged();
        }
        boolean powered = newFrontSignal > 0;
        if (state.getValue(RelayChestBlock.POWERED) != powered) {
            // UPDATE_ALL notifies neighbors and sends the change to clients. POWERED follows the front
            // signal only, so any front signal above 0 enables both sending and receiving.
            level.setBlock(pos, state.setValue(RelayChestBlock.POWERED, powered), Block.UPDATE_ALL);
        }

        // --- Left button: any incoming signal from left face → channel - 1 ---
        boolean leftPowered = getSideInputSignal(level, pos, leftDir) > 0;
        // Only a rising edge changes the channel, so holding a signal on one side steps the
        // channel once, not every update.
        if (leftPowered && !lastLeftPowered) {
            setChannel(channel - 1);
        }
        lastLeftPowered = leftPowered;

        // --- Right button: any incoming signal from right face → channel + 1 ---
        boolean rightPowered = getSideInputSignal(level, pos, rightDir) > 0;
        if (rightPowered && !lastRightPowered) {
            setChannel(channel + 1);
        }
        lastRightPowered = rightPowered;
    }

    /**
     * Returns the effective redstone signal arriving from {@code sideDir}:
     * the strongest of the control input signal and the signals read at the
     * neighbor position and at this position.
     */
    private static int getSideInputSignal(Level level, BlockPos pos, Direction sideDir) {
        BlockPos neighborPos = pos.relative(sideDir);
        int controlSignal = level.getControlInputSignal(neighborPos, sideDir, false);
        int neighborSignal = level.getSignal(neighborPos, sideDir);
        int directSignal = level.getSignal(pos, sideDir);
        // Any of the three reads above 0 counts as a press, so a signal fed into the side or a
        // powered block at that side both work.
        return Math.max(Math.max(controlSignal, neighborSignal), directSignal);
    }
}
