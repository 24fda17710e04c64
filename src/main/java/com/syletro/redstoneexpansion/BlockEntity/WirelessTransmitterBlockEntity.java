/*
 * Announces the redstone level entering a transmitter's front face on a numbered channel, for
 * server-side listeners of EventBus.TRANSMITTER_SIGNAL_CHANGED. A front reading is stored only
 * when it changes, and the block's POWERED property is set to match it. Side inputs are watched
 * for rising edges that step the channel down (left) or up (right). Whenever the entity leaves a
 * channel by switching, removal or a server load onto another channel, it first announces level 0
 * there and then raises REQUEST_CHANNEL_SIGNAL for that channel. A channel request schedules a
 * one-tick block update for each registered transmitter on that channel.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.WirelessTransmitterBlock;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Keeps a static per-channel registry so that a channel request reaches every transmitter on that
 * channel. Entries are added in setLevel, setChannel and loadAdditional, on the server only.
 */
public class WirelessTransmitterBlockEntity extends BlockEntity implements IMovableBlockEntity {
    /**
     * Static, so one map serves every level on the server. Keys are channel values: 0..255 when
     * set through setChannel, while loadAdditional stores the saved value as read. A key is
     * dropped once its set is empty.
     */
    private static final Map<Integer, Set<WirelessTransmitterBlockEntity>> TX_CHANNEL_REGISTRY = new HashMap<>();

    private int channel = 0;
    /**
     * -1 means no reading yet. The first front read, even 0, differs from it and is stored, and
     * setChannel announces -1 on the new channel if it runs before any read.
     */
    private int lastReceivedSignal = -1;
    /**
     * Last side input states, held in memory only. saveAdditional does not write them, so after a
     * load they start false and an already powered side counts as a rising edge on the next
     * neighbour change.
     */
    private boolean lastLeftPowered = false;
    private boolean lastRightPowered = false;

    static {
        // 信道信号请求时，为该信道的所有发射端调度一次刻更新
        EventBus.REQUEST_CHANNEL_SIGNAL.register(channel -> {
            Set<WirelessTransmitterBlockEntity> transmitters = TX_CHANNEL_REGISTRY.get(channel);
            if (transmitters == null) return;

            // Copies the set to an array so the loop is not disturbed if the set changes while it
            // runs.
            for (WirelessTransmitterBlockEntity tx : transmitters.toArray(new WirelessTransmitterBlockEntity[0])) {
                // Skips entities without a ServerLevel or already removed. The delay of 1 means
                // the block's scheduled tick runs on the next game tick.
                if (tx.level instanceof ServerLevel serverLevel && !tx.isRemoved()) {
                    serverLevel.scheduleTick(tx.worldPosition, tx.getBlockState().getBlock(), 1);
                }
            }
        });
    }

    public WirelessTransmitterBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(ModBlockEntities.WIRELESS_TRANSMITTER_BLOCK_ENTITY_TYPE, worldPosition, blockState);
    }

    // ── 注册表管理 ──

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Adds under the current channel once a server level is attached. Because the set is a
        // HashSet, a repeated call adds no duplicate.
        if (level != null && !level.isClientSide()) {
            TX_CHANNEL_REGISTRY.computeIfAbsent(channel, k -> new HashSet<>()).add(this);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Unregisters first, then, on the server, broadcasts level 0 for this position and asks the
        // remaining transmitters on the channel to fire again.
        removeFromTxRegistry();
        if (level != null && !level.isClientSide()) {
            EventBus.TRANSMITTER_SIGNAL_CHANGED.invoker()
                    .onSignalChanged(new EventBus.TransmitterEventUnit(getBlockPos(), 0, channel));
            EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(channel);
        }
    }

    /**
     * Looks up the set by the current channel field, so callers must run it before overwriting
     * channel, as setChannel and loadAdditional do.
     */
    private void removeFromTxRegistry() {
        // Only server-side entities are in the registry; a client's copy leaves it untouched.
        if (level == null || level.isClientSide()) return;
        Set<WirelessTransmitterBlockEntity> set = TX_CHANNEL_REGISTRY.get(channel);
        if (set != null) {
            set.remove(this);
            if (set.isEmpty()) {
                TX_CHANNEL_REGISTRY.remove(channel);
            }
        }
    }

    public int getChannel() { return channel; }

    public void setChannel(int channel) {
        // Masks to 0..255 so stepping wraps: from 0, setChannel(channel - 1) passes -1 and gets
        // 255, and from 255, passing 256 gets 0. An unchanged value returns at once with no events
        // and no save.
        channel = channel & 0xFF;
        if (channel == this.channel) return;

        // 通知旧信道丢失信号
        EventBus.TRANSMITTER_SIGNAL_CHANGED.invoker()
                .onSignalChanged(new EventBus.TransmitterEventUnit(getBlockPos(), 0, this.channel));
        // Raised after the 0 broadcast so other transmitters on the old channel get a tick
        // scheduled and can announce their own levels again.
        EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(this.channel);

        removeFromTxRegistry();

        // Only now is the field overwritten, after removeFromTxRegistry has used the old key.
        this.channel = channel;
        TX_CHANNEL_REGISTRY.computeIfAbsent(channel, k -> new HashSet<>()).add(this);

        // 通知新信道已有信号
        EventBus.TRANSMITTER_SIGNAL_CHANGED.invoker()
                .onSignalChanged(new EventBus.TransmitterEventUnit(getBlockPos(), lastReceivedSignal, channel));

        // The overridden setChanged also sends a block update, so clients see the new channel.
        setChanged();
    }

    /**
     * 重新检查输入并发射信号
     */
    public void recheckAndFire() {
        // Does the same work as onScheduledTick, including its server-only guard.
        onScheduledTick();
    }

    /**
     * Unlike onNeighborChanged, announces on every call, even when the level is unchanged, so a
     * call made in answer to a channel request re-announces a steady level.
     */
    public void onScheduledTick() {
        if (level == null || level.isClientSide()) return;

        BlockState state = getBlockState();
        Direction facing = state.getValue(WirelessTransmitterBlock.FACING);

        // 读取正面的红石信号
        int frontSignal = level.getSignal(worldPosition.relative(facing), facing);

        if (frontSignal != lastReceivedSignal) {
            lastReceivedSignal = frontSignal;
            setChanged();

            boolean powered = frontSignal > 0;
            // For example, a front level going from 7 to 3 stores 3 but leaves POWERED true, so no
            // block update is made; going from 3 to 0 sets it false.
            if (state.getValue(WirelessTransmitterBlock.POWERED) != powered) {
                // UPDATE_ALL notifies neighbours and clients. Skipped when POWERED already matches.
                level.setBlock(worldPosition, state.setValue(WirelessTransmitterBlock.POWERED, powered), Block.UPDATE_ALL);
            }
        }

        // 通知本信道的接收端
        EventBus.TRANSMITTER_SIGNAL_CHANGED.invoker()
                .onSignalChanged(new EventBus.TransmitterEventUnit(worldPosition, lastReceivedSignal, channel));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("channel", channel);
        output.putInt("lastSignal", lastReceivedSignal);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Leaves the current channel's set before a possibly different channel is read. The
        // defaults match the field initial values. As in setLevel, only server-side entities join.
        removeFromTxRegistry();
        // Captured before the read so the old channel can be cleared below if it differs from the
        // loaded one.
        int previousChannel = channel;
        channel = input.getIntOr("channel", 0);
        lastReceivedSignal = input.getIntOr("lastSignal", -1);
        if (level != null && !level.isClientSide()) {
            TX_CHANNEL_REGISTRY.computeIfAbsent(channel, k -> new HashSet<>()).add(this);
            // Loaded on the server, e.g. restored after a piston move: what it may have sent on the
            // previous channel is cleared as setChannel does, and it fires again on the loaded one.
            if (previousChannel != channel) {
                EventBus.TRANSMITTER_SIGNAL_CHANGED.invoker()
                        .onSignalChanged(new EventBus.TransmitterEventUnit(getBlockPos(), 0, previousChannel));
                EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(previousChannel);
            }
            EventBus.REQUEST_CHANNEL_SIGNAL.invoker().onRequestChannelSignal(channel);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // Clients receive the same channel and lastSignal values as the save, because
        // saveWithoutMetadata writes through saveAdditional.
        return saveWithoutMetadata(registryLookup);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Built from getUpdateTag and used when the server syncs this entity to clients, such as
        // after sendBlockUpdated in setChanged.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (level == null) {
            return;
        }
        BlockState state = this.getBlockState();
        // Passing the same state as old and new changes no block; it only pushes the entity's data
        // out again.
        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
    }

    /**
     * 邻居方块变动时调用，主动读取各方向信号（不依赖 neighborChanged 的 Direction 参数）
     */
    public void onNeighborChanged(BlockState state, Level level, BlockPos pos, Direction facing) {
        // For facing NORTH, leftDir is EAST and rightDir is WEST.
        Direction leftDir = facing.getClockWise();           // 正面左侧
        Direction rightDir = facing.getCounterClockWise();   // 正面右侧

        // 无论哪个面变化，都重新读取正面信号状态
        int frontSignal = level.getSignal(pos.relative(facing), facing);
        // Announces only when the front level changes, unlike onScheduledTick, and uses the pos
        // and level parameters rather than the entity's own fields.
        if (frontSignal != lastReceivedSignal) {
            lastReceivedSignal = frontSignal;
            setChanged();

            boolean powered = frontSignal > 0;
            if (state.getValue(WirelessTransmitterBlock.POWERED) != powered) {
                level.setBlock(pos, state.setValue(WirelessTransmitterBlock.POWERED, powered), Block.UPDATE_ALL);
            }

            EventBus.TRANSMITTER_SIGNAL_CHANGED.invoker()
                    .onSignalChanged(new EventBus.TransmitterEventUnit(pos, frontSignal, channel));
        }

        // 主动检查左侧边沿触发（上升沿：从无信号变为有信号）
        boolean leftPowered = getSideInputSignal(level, pos, leftDir) > 0;
        if (leftPowered && !lastLeftPowered) {
            // If both sides rise in one call, channel 5 goes to 4 and back to 5, with the leave
            // and join events sent for each step.
            setChannel(channel - 1);
        }
        // Stored whether or not an edge fired, so a held input changes the channel only once.
        lastLeftPowered = leftPowered;

        // 主动检查右侧边沿触发（上升沿：从无信号变为有信号）
        boolean rightPowered = getSideInputSignal(level, pos, rightDir) > 0;
        if (rightPowered && !lastRightPowered) {
            setChannel(channel + 1);
        }
        lastRightPowered = rightPowered;
    }

    /**
     * 读取指定侧面的输入信号，取三种读取方式中的最大值
     */
    private static int getSideInputSignal(Level level, BlockPos pos, Direction sideDir) {
        BlockPos neighborPos = pos.relative(sideDir);

        // 1. 不穿透的控制信号（红石粉、中继器等）
        int controlSignal = level.getControlInputSignal(neighborPos, sideDir, false);

        // 2. 邻居方块的直接输出信号
        int neighborSignal = level.getSignal(neighborPos, sideDir);

        // 3. 本方块位置在该方向上的信号
        int directSignal = level.getSignal(pos, sideDir);

        // The caller only tests the result against 0, so any one of the three readings above 0
        // counts as powered.
        return Math.max(Math.max(controlSignal, neighborSignal), directSignal);
    }
}
