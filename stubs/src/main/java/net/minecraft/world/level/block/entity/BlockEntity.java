// Plain stand-in for Minecraft's BlockEntity: data at a block position, saved through ValueOutput and loaded through ValueInput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected @Nullable Level level;
	protected final BlockPos worldPosition;
	private BlockState blockState;
	protected boolean remove;

	/**
	 * The position is stored as given and the state is not checked against the type, unlike
	 * Minecraft, which keeps an immutable copy of the position and throws when the type does not
	 * accept the state.
	 */
	public BlockEntity(BlockEntityType<?> type, BlockPos worldPosition, BlockState blockState) {
		this.type = type;
		this.worldPosition = worldPosition;
		this.blockState = blockState;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public @Nullable Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setBlockState(BlockState blockState) {
		this.blockState = blockState;
	}

	public boolean isRemoved() {
		return remove;
	}

	public void setRemoved() {
		remove = true;
	}

	/** Marks the data as changed for saving; the stand-in keeps no saved chunks, so nothing more happens. */
	public void setChanged() {
	}

	protected void saveAdditional(ValueOutput output) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	public final void loadWithComponents(ValueInput input) {
		// Only loadAdditional runs here; Minecraft's method also applies the saved data
		// components.
		loadAdditional(input);
	}

	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
		saveAdditional(output);
		return output.buildResult();
	}

	/** The saved data with the type id and the position. */
	public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = saveWithoutMetadata(registries);
		tag.putString("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).toString());
		tag.putInt("x", worldPosition.getX());
		tag.putInt("y", worldPosition.getY());
		tag.putInt("z", worldPosition.getZ());
		return tag;
	}

	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		return new CompoundTag();
	}

	public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
		return null;
	}

	public ProblemReporter.PathElement problemPath() {
		return () -> getClass().getSimpleName() + "@" + worldPosition;
	}
}
