/*
 * Holds an output power from 0 to 15. A rising edge on the left side steps the power down and one
 * on the right steps it up. Each change is saved, mirrored into the block's POWER property, and
 * announced to neighbours around the block and around the block in front. setChanged also sends a
 * block update, so clients receive the new data.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.RedstoneDialBlock;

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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class RedstoneDialBlockEntity extends BlockEntity implements IMovableBlockEntity {

    /**
     * Only outputPower is saved. The two edge flags start as false after a reload or move, so a
     * side that is already powered counts as a fresh rising edge at the next neighbour change.
     */
    private int outputPower = 15;
    private boolean lastLeftPowered = false;
    private boolean lastRightPowered = false;

    public RedstoneDialBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(ModBlockEntities.REDSTONE_DIAL_BLOCK_ENTITY_TYPE, worldPosition, blockState);
    }

    public int getOutputPower() {
        return outputPower;
    }

    /**
     * For example, at power 0 a left edge asks for -1, which clamps to 0; that equals the current
     * value, so the method returns with no update.
     */
    public void setOutputPower(int power) {
        int clamped = Math.clamp(power, 0, 15);
        if (clamped == this.outputPower) return;
        this.outputPower = clamped;
        setChanged();
        updateBlockState();
        updateNeighbors();
    }

    // 侧面信号变化时调用：左侧上升沿减小输出，右侧上升沿增大输出
    public void onNeighborChanged(BlockState state, Level level, BlockPos pos, Direction facing) {
        if (level.isClientSide()) return;

        // 左侧输入对应 facing 的逆时针方向，右侧输入对应 facing 的顺时针方向
        Direction leftDir = facing.getCounterClockWise();
        Direction rightDir = facing.getClockWise();

        boolean leftPowered = getSideInputSignal(level, pos, leftDir) > 0;
        // An edge fires only on the change from unpowered to powered, so a side held powered steps
        // the value once, not on every neighbour update.
        if (leftPowered && !lastLeftPowered) {
            setOutputPower(this.outputPower - 1);
        }
        // The flag is stored even without an edge, so a falling edge re-arms the side.
        lastLeftPowered = leftPowered;

        boolean rightPowered = getSideInputSignal(level, pos, rightDir) > 0;
        if (rightPowered && !lastRightPowered) {
            setOutputPower(this.outputPower + 1);
        }
        lastRightPowered = rightPowered;
    }

    // 空实现，本方块实体无需计划刻逻辑
    public void onScheduledTick() {
    }

    // 强制刷新外观与输出面
    public void updateOutput() {
        updateBlockState();
        updateNeighbors();
    }

    /**
     * The block is written only when POWER differs, so it is not re-set with an unchanged value;
     * UPDATE_ALL notifies neighbours and clients.
     */
    private void updateBlockState() {
        if (level == null) return;
        BlockState state = getBlockState();
        int currentPower = state.getValue(RedstoneDialBlock.POWER);
        if (currentPower != outputPower) {
            level.setBlock(worldPosition, state.setValue(RedstoneDialBlock.POWER, outputPower), Block.UPDATE_ALL);
        }
    }

    /**
     * Updating around the block in front as well lets blocks beside that neighbour re-read the
     * output.
     */
    private void updateNeighbors() {
        if (level == null) return;
        BlockState state = getBlockState();
        level.updateNeighborsAt(worldPosition, state.getBlock());
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        level.updateNeighborsAt(worldPosition.relative(facing), state.getBlock());
    }

    // 聚合 getControlInputSignal、邻居 getSignal、本方块 getSignal 三种检测方式的最大值，确保能捕获所有红石来源
	private static int getSideInputSignal(Level level, BlockPos pos, Direction sideDir) {
        BlockPos neighborPos = pos.relative(sideDir);
        int controlSignal = level.getControlInputSignal(neighborPos, sideDir, false);
        int neighborSignal = level.getSignal(neighborPos, sideDir);
        // This also reads the signal at this block's own position, so power arriving from that
        // side by either route is caught.
        int directSignal = level.getSignal(pos, sideDir);
        return Math.max(Math.max(controlSignal, neighborSignal), directSignal);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("outputPower", outputPower);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The default is 15 when the key is absent, matching the field's initial value.
        outputPower = input.getIntOr("outputPower", 15);
        // 服务端加载后同步 BlockState 中的 POWER
        if (level != null && !level.isClientSide()) {
            // level can be null during initial loading, so this sync runs only when the entity is
            // already in a server level, for example when MovableBlockEntityHelper restores it.
            updateBlockState();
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
        if (level == null) return;
        BlockState state = getBlockState();
        // Sending the block update here is what carries getUpdatePacket data to clients after
        // every change.
        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
    }
}
