package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.Block.InverterBlock;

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
 * Reads the signal from the block behind. POWERED is set only while that input is 0.
 */
public class InverterBlockEntity extends BlockEntity implements IMovableBlockEntity {
  // Last input signal seen; loaded as -1 when missing from saved data.
  private int lastInputSignal = 0;

  public int getLastInputSignal() {
    return lastInputSignal;
  }

  public InverterBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.INVERTER_BLOCK_ENTITY_TYPE, pos, state);
  }

  public void onNeighborChanged(BlockState state, Level level, BlockPos pos) {
    BlockState currentState = level.getBlockState(pos);
    Direction facing = currentState.getValue(InverterBlock.FACING);
    int inputSignal = getInputSignal(level, pos, facing);

    // Only a real change continues. The loaded -1 sentinel never equals a signal of 0-15, so the
    // first call after loading always updates.
    if (inputSignal == lastInputSignal) {
      return;
    }

    // Update lastInputSignal unconditionally so it records ground truth,
    // regardless of whether the block state needs to change.
    lastInputSignal = inputSignal;

    // Inverts: input 0 powers the output, and any input of 1-15 turns it off.
    boolean powered = inputSignal == 0;

    // Only touch block state when the POWERED flag actually flips.
    if (currentState.getValue(InverterBlock.POWERED) != powered) {
      // UPDATE_ALL notifies neighbours and sends the new state to clients.
      level.setBlock(pos, currentState.setValue(InverterBlock.POWERED, powered), Block.UPDATE_ALL);
    }

    // Notify neighbours on every input change, even when POWERED didn't flip.
    level.updateNeighborsAt(pos, currentState.getBlock());
    setChanged();
  }

  private static int getInputSignal(Level level, BlockPos pos, Direction facing) {
    Direction inputDir = facing.getOpposite();
    // The input is taken from the side opposite the facing.
    BlockPos neighborPos = pos.relative(inputDir);
    // Take the stronger of the control-input signal and the plain signal
    // coming from the block behind.
    int controlSignal = level.getControlInputSignal(neighborPos, inputDir, false);
    int neighborSignal = level.getSignal(neighborPos, inputDir);
    return Math.max(controlSignal, neighborSignal);
  }

  @Override
  protected void saveAdditional(ValueOutput output) {
    output.putInt("lastInputSignal", lastInputSignal);
    super.saveAdditional(output);
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    // -1 sentinel: the next onNeighborChanged treats any input as a change.
    lastInputSignal = input.getIntOr("lastInputSignal", -1);
    super.loadAdditional(input);
  }

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
    return this.saveWithoutMetadata(registryLookup);
  }

  @Override
  public Packet<ClientGamePacketListener> getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }
}
