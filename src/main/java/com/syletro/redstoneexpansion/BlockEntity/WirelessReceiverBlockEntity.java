package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.WirelessReceiverBlock;
import com.syletro.redstoneexpansion.Events.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Wireless receiver that outputs the same redstone signal as the wireless transmitter
 * on the same channel.
 * <p>
 * Channel is controlled by redstone signals injected from the left and right sides:
 * <ul>
 *   <li>A signal arriving from the <b>left</b> face (rising edge) decrements the channel.</li>
 *   <li>A signal arriving from the <b>right</b> face (rising edge) increments the channel.</li>
 * </ul>
 * Listens to the static {@link EventBus#TRANSMITTER_SIGNAL_CHANGED} event. Whenever that
 * event fires and this receiver's channel matches, the receiver outputs the signal to its
 * own neighbors.
 */
public class WirelessReceiverBlockEntity extends BlockEntity implements IMovableBlockEntity {

    // ─────────────────────────────────────────────────────────────────────────────
    // Static channel registry and event subscription
    // ─────────────────────────────────────────────────────────────────────────────

    private static final Map<Integer, Set<WirelessReceiverBlockEntity>> CHANNEL_REGISTRY = new HashMap<>();

    static {
        // The registry is static and keyed only by channel, so receivers in every dimension on a
        // channel respond to the same event.
        EventBus.TRANSMITTER_SIGNAL_CHANGED.register(unit -> {
            Set<WirelessReceiverBlockEntity> receivers = CHANNEL_REGISTRY.get(unit.channel());
            if (receivers != null) {
                // Iterates over an array copy because the neighbor updates sent from
                // setOutputSignal can reach receivers whose setChannel edits these sets during the
                // loop.
                for (WirelessReceiverBlockEntity r : receivers.toArray(new WirelessReceiverBlockEntity[0]))
                    r.onTransmitterSignalChanged(unit);
            }
        });
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Fields
    // ─────────────────────────────────────────────────────────────────────────────

    private int channel = 0;
    /** Current output signal strength level. */
    private int outputSignal = 0;
    /** Per-side rising-edge tracking for channel control. */
    private boolean lastLeftPowered = false;
    private boolean lastRightPowered = false;

    // ─────────────────────────────────────────────────────────────────────────────
    // Constructor
    // ─────────────────────────────────────────────────────────────────────────────

    public WirelessReceiverBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(ModBlockEntities.WIRELESS_RECEIVER_BLOCK_ENTITY_TYPE, worldPosition, blockState);
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // BlockEntity lifecycle
    // ─────────────────────────────────────────────────────────────────────────────

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        if (level != null && !level.isClientSide()) {
            CHANNEL_REGISTRY.computeIfAbsent(channel, k -> new HashSet<>()).add(this);
            // Asks transmitters to re-send the current value, so a newly loaded receiver does not
            // wait for the next change to get its signal.
            EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(channel);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        removeFromRegistry();
    }

    private void removeFromRegistry() {
        // Only server-side entities are in the registry; a client's copy leaves it untouched.
        if (level == null || level.isClientSide())
            return;
        Set<WirelessReceiverBlockEntity> set = CHANNEL_REGISTRY.get(channel);
        if (set != null) {
            set.remove(this);
            // Empty sets are dropped so channels with no receivers leave no entries in the map.
            if (set.isEmpty())
                CHANNEL_REGISTRY.remove(channel);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────────────────────────────────────

    public int getChannel() {
        return channel;
    }

    public void setChannel(int newChannel) {
        // Same 0..255 wrap as the chest. 0 - 1 gives 255, and 255 + 1 gives 0.
        newChannel &= 0xFF;
        if (newChannel == channel)
            return;
        // Removal must run before channel is reassigned, because the set is looked up by the old
        // channel.
        removeFromRegistry();
        channel = newChannel;
        CHANNEL_REGISTRY.computeIfAbsent(channel, k -> new HashSet<>()).add(this);
        // Clears the old channel's signal first, so the output stays 0 if no transmitter answers
        // the request on the new channel.
        setOutputSignal(0);
        // Request the current signal on the new channel.
        EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(channel);
    }

    public int getOutputSignal() {
        return outputSignal;
    }

    /**
     * Updates the output signal, syncs blockstate POWERED, and notifies
     * neighbors so they pick up the new signal.
     */
    public void setOutputSignal(int signal) {
        // Needs level to be set, since it is dereferenced below. The value is not clamped, and
        // POWERED is true for any value above 0.
        this.outputSignal = signal;
        setChanged();
        BlockState state = getBlockState();
        boolean powered = this.outputSignal > 0;
        if (state.getValue(WirelessReceiverBlock.POWERED) != powered)
            this.level.setBlock(this.worldPosition, state.setValue(WirelessReceiverBlock.POWERED, powered), Block.UPDATE_ALL);
        // Always notify neighbors of the new signal level.
        this.level.updateNeighborsAt(this.worldPosition, state.getBlock());
    }

    /**
     * Callback for {@link EventBus#TRANSMITTER_SIGNAL_CHANGED}.
     * The event is already channel-filtered; this method applies the new signal directly.
     */
    void onTransmitterSignalChanged(EventBus.TransmitterEventUnit unit) {
        if (this.level == null || this.level.isClientSide())
            return;
        // Skips identical values to avoid needless block and neighbor updates.
        if (unit.signal() == outputSignal)
            return;
        setOutputSignal(unit.signal());
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // NBT persistence
    // ─────────────────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("channel", this.channel);
        output.putInt("outputSignal", this.outputSignal);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Load can run on an entity that is already registered, so it first leaves the set of its
        // previous channel before re-registering under the loaded one. As in setLevel, only
        // server-side entities join; clients' copies load every update packet.
        removeFromRegistry();
        this.channel = input.getIntOr("channel", 0);
        this.outputSignal = input.getIntOr("outputSignal", 0);
        if (level != null && !level.isClientSide()) {
            CHANNEL_REGISTRY.computeIfAbsent(channel, k -> new HashSet<>()).add(this);
            EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(channel);
        }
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
        if (this.level == null)
            return;
        BlockState state = this.getBlockState();
        this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
    }

    /**
     * Handles channel button inputs from left and right faces.
     */
    public void onNeighborChanged(BlockState state, Level level, BlockPos pos, Direction facing) {
        Direction leftDir = facing.getClockWise();
        Direction rightDir = facing.getCounterClockWise();

        // Left button: any signal from left face → channel - 1
        boolean leftPowered = getSideInputSignal(level, pos, leftDir) > 0;
        // Rising edge only, so a held side signal changes the channel once.
        if (leftPowered && !lastLeftPowered) {
            setChannel(channel - 1);
        }
        lastLeftPowered = leftPowered;

        // Right button: any signal from right face → channel + 1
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
        return Math.max(Math.max(controlSignal, neighborSignal), directSignal);
    }
}
