/*
 * Turns a steady front input into a square wave. onNeighborChanged reads the front signal, writes
 * the block's POWERED property and starts or stops the cycle on its edges. serverTick flips
 * outputOn each time pulseInterval ticks have passed since lastToggleGameTime, and resets
 * everything while POWERED is false. Every change of outputOn is followed by updateNeighborsAt, so
 * neighbours re-read the output, and by setChanged, so the state is saved. For example, with an
 * interval of 20 and power arriving at game time 100, the output is on from 100, off at 120 and on
 * again at 140.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.PulserBlock;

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
 * 脉冲器方块实体
 * - 存储脉冲间隔（pulseInterval，单位 tick）
 * - 存储当前输出状态（outputOn）
 * - 记录上次切换的游戏时间（lastToggleGameTime）
 * - 在服务器端 tick 中根据间隔自动翻转输出状态
 */
public class PulserBlockEntity extends BlockEntity implements IMovableBlockEntity {

    // 脉冲间隔，单位 tick，范围 1~64000
    private int pulseInterval = 20;

    // 当前是否处于通电输出状态
    private boolean outputOn = false;

    // 上次切换输出状态的游戏时间（游戏绝对时间戳），用于计算下次切换时机
    private long lastToggleGameTime = 0;

    // 前方接收到的红石信号强度（0~15），用于 GUI 显示箭头颜色
    private int frontSignal = 0;

    // 是否已经启动过（通电后开始脉冲循环时设为 true，断电时重置）
    private boolean hasStarted = false;

    /**
     * Uses the registered PULSER type, so ModBlockEntities must have been loaded before the first
     * pulser is created.
     */
    public PulserBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PULSER_BLOCK_ENTITY_TYPE, pos, state);
    }

    // ================================================================
    // 脉冲间隔 Getter/Setter
    // ================================================================

    public int getPulseInterval() {
        return pulseInterval;
    }

    /**
     * 设置脉冲间隔
     *
     * @param interval 间隔 tick 数，自动 clamp 到 1~64000
     */
    public void setPulseInterval(int interval) {
        // For example, 0 becomes 1 and 100000 becomes 64000. setChanged runs even when the value
        // did not change.
        this.pulseInterval = Math.clamp(interval, 1, 64000);
        setChanged();
    }

    // ================================================================
    // 输出状态查询
    // ================================================================

    public boolean isOutputOn() {
        return outputOn;
    }

    /** 前方接收到的红石信号强度，供 GUI 显示箭头颜色 */
    public int getFrontSignal() {
        return frontSignal;
    }

    // ================================================================
    // 服务器端每 tick 调用
    // ================================================================

    /**
     * 服务器端 tick 逻辑
     *
     * 逻辑：
     * 1. 如果 POWERED=false：关闭输出，重置所有状态，不启动脉冲
     * 2. 如果 POWERED=true 且未启动过：
     *    → 开启输出并记录时间戳，开始脉冲循环
     * 3. 如果 POWERED=true 且已启动：
     *    → 检查当前游戏时间是否超过（上次切换时间 + 间隔）
     *    → 超过则翻转输出状态并记录新的时间戳
     *
     * 时间基于游戏绝对时间戳（getGameTime），与世界 tick 保持同步。
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PulserBlockEntity be) {
        // POWERED comes from the state handed in by the ticker; only onNeighborChanged writes it.
        boolean powered = state.getValue(PulserBlock.POWERED);

        // 1. 没有通电：关闭输出，重置所有状态
        if (!powered) {
            // Neighbours are updated only when the output really turns off, so an idle unpowered
            // pulser does no work beyond the resets below.
            if (be.outputOn) {
                be.outputOn = false;
                level.updateNeighborsAt(pos, state.getBlock());
                be.setChanged();
            }
            be.hasStarted = false;
            be.lastToggleGameTime = 0;
            return;
        }

        long gameTime = level.getGameTime();

        // 2. 首次通电：开启输出，记录时间戳，开始脉冲循环
        if (!be.hasStarted) {
            // Reached when POWERED is true but hasStarted is false, that is, when POWERED was set
            // without going through the rising-edge branch of onNeighborChanged.
            be.outputOn = true;
            be.lastToggleGameTime = gameTime;
            be.hasStarted = true;
            level.updateNeighborsAt(pos, state.getBlock());
            be.setChanged();
            return;
        }

        // 3. 已通电且已启动：检查是否到达切换时机
        if (gameTime >= be.lastToggleGameTime + be.pulseInterval) {
            be.outputOn = !be.outputOn;
            be.lastToggleGameTime = gameTime;
            level.updateNeighborsAt(pos, state.getBlock());
            be.setChanged();
        }
    }

    /**
     * 邻居方块变化时调用
     * 读取前方红石信号变化，更新 POWERED 状态
     */
    public void onNeighborChanged(BlockState state, Level level, BlockPos pos,
                                   Direction facing) {
        // 获取前方方向
        Direction inputDir = facing.getOpposite();

        // 读取前方红石信号
        int inputSignal = getInputSignal(level, pos, inputDir);
        // Stored even when POWERED does not change, so the GUI sees every strength change.
        this.frontSignal = inputSignal;
        // Any strength from 1 to 15 counts as on; the strength does not affect timing.
        boolean powered = inputSignal > 0;

        // 检查 POWERED 状态是否需要改变
        boolean poweredChanged = state.getValue(PulserBlock.POWERED) != powered;

        // UPDATE_ALL notifies neighbors and sends the new state to clients.
        if (poweredChanged) {
            level.setBlock(pos, state.setValue(PulserBlock.POWERED, powered), Block.UPDATE_ALL);
        }

        // 仅在 POWERED 改变时重新判断启停状态
        if (poweredChanged) {
            // Sets the same state as the first-power branch of serverTick, so the following ticks
            // see hasStarted and wait a full interval before the first flip.
            if (powered) {
                // 上升沿：开启输出，开始脉冲
                this.outputOn = true;
                this.hasStarted = true;
                this.lastToggleGameTime = level.getGameTime();
                level.updateNeighborsAt(pos, state.getBlock());
                this.setChanged();
            } else {
                // 下降沿：停止脉冲
                this.outputOn = false;
                this.hasStarted = false;
                this.lastToggleGameTime = 0;
                // The setBlock above told the neighbours while the output was still on.
                level.updateNeighborsAt(pos, state.getBlock());
                this.setChanged();
            }
        }
    }

    /**
     * Takes the larger of the two readings of the neighbour in front, so a source seen by either
     * method powers the pulser; for example, readings of 0 and 7 give 7.
     */
    private static int getInputSignal(Level level, BlockPos pos, Direction inputDir) {
        BlockPos neighborPos = pos.relative(inputDir);
        int wireSignal = level.getControlInputSignal(neighborPos, inputDir, false);
        int sideSignal = level.getSignal(neighborPos, inputDir);
        return Math.max(wireSignal, sideSignal);
    }

    // ================================================================
    // NBT 序列化
    // ================================================================

    /**
     * 保存脉冲器数据到 NBT
     * - pulseInterval：脉冲间隔
     * - outputOn：当前输出状态
     * - lastToggleGameTime：上次切换时间戳
     * - frontSignal：前方信号强度
     * - hasStarted：是否已启动
     */
    @Override
    protected void saveAdditional(ValueOutput out) {
        // These keys must match those read in loadAdditional.
        out.putInt("pulseInterval", pulseInterval);
        out.putBoolean("outputOn", outputOn);
        out.putLong("lastToggleGameTime", lastToggleGameTime);
        out.putInt("frontSignal", frontSignal);
        out.putBoolean("hasStarted", hasStarted);
        super.saveAdditional(out);
    }

    /**
     * 从 NBT 加载脉冲器数据
     * 每个字段使用 xxxOr() 提供默认值
     */
    @Override
    protected void loadAdditional(ValueInput in) {
        // Clamped again on load, because an interval of 0 would make the check in serverTick true
        // on every tick.
        pulseInterval = Math.clamp(in.getIntOr("pulseInterval", 20), 1, 64000);
        outputOn = in.getBooleanOr("outputOn", false);
        lastToggleGameTime = in.getLongOr("lastToggleGameTime", 0);
        frontSignal = in.getIntOr("frontSignal", 0);
        hasStarted = in.getBooleanOr("hasStarted", false);
        super.loadAdditional(in);
    }

    // ================================================================
    // 客户端同步
    // ================================================================

    /** 获取用于初始同步的 NBT 数据 */
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // Sends all saved fields without id and position metadata, so the client also receives
        // outputOn and frontSignal.
        return saveWithoutMetadata(registryLookup);
    }

    /** 创建同步数据包 */
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Only calls super; unlike the dial, it sends no block update to clients here.
     */
    @Override
    public void setChanged() {
        super.setChanged();
    }
}
