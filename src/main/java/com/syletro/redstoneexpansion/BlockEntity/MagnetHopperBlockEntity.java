/*
 * Implements a five-slot container that pulls dropped items from a cube around its block and
 * offers those slots to menus and other containers. Each serverTick call finds item entities in
 * the block's box grown by radius and merges their stacks through SimpleContainer.addItem. It then
 * shrinks or discards each entity by the amount taken. All Container methods delegate to the inner
 * SimpleContainer. Radius and contents are saved and loaded, and every path that sets radius
 * clamps it to 1 to 7.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.redstoneexpansion.ScreenHandler.MagnetHopperScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Five slots that fill with the item entities lying within radius blocks of the hopper (1 to 7).
 */
public class MagnetHopperBlockEntity extends BlockEntity implements Container, MenuProvider, IMovableBlockEntity {
	/**
	 * One shared translatable title for every hopper's menu.
	 */
	private static final Component TITLE = Component.translatable("container.redstone-expansion.magnet_hopper");

	/**
	 * Holds the real slots; the Container methods of this class all forward to it.
	 */
	private final SimpleContainer inventory = new SimpleContainer(5);
	/**
	 * Starts at 1; setRadius and loading keep it within 1 to 7.
	 */
	private int radius = 1;

	public MagnetHopperBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MAGNET_HOPPER_BLOCK_ENTITY_TYPE, pos, state);
	}

	/** Merges each nearby item into the slots as a hopper does; what does not fit stays on the ground. */
	public static void serverTick(Level level, BlockPos pos, BlockState state, MagnetHopperBlockEntity hopper) {
		// new AABB(pos) is the one-block box, and inflate(r) grows it by r on every side. Radius 3
		// therefore searches a 7 by 7 by 7 cube centred on the hopper. The filter accepts every
		// item entity.
		for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(hopper.radius), e -> true)) {
			// left is what did not fit. For example, with 64 offered and room for 20, left holds
			// 44.
			ItemStack left = hopper.inventory.addItem(item.getItem());
			// Nothing fitted: the entity is left as it was and no save is requested.
			if (left.getCount() == item.getItem().getCount()) {
				continue;
			}
			// Everything fitted, so the entity is removed; otherwise it keeps only the remainder,
			// which stays on the ground.
			if (left.isEmpty()) {
				item.discard();
			} else {
				item.setItem(left);
			}
			// Marks the entity for saving after each item that gave something.
			hopper.setChanged();
		}
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		// setRadius(0) stores 1 and setRadius(10) stores 7.
		this.radius = Math.clamp(radius, 1, 7);
		setChanged();
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putInt("radius", radius);
		ContainerHelper.saveAllItems(output, inventory.getItems());
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A missing key loads as 1, and an out-of-range saved value is clamped, so 12 becomes 7.
		radius = Math.clamp(input.getIntOr("radius", 1), 1, 7);
		// loadAllItems fills only the slots listed in the saved data, so clearing first keeps
		// earlier contents out of slots the save leaves empty.
		inventory.clearContent();
		ContainerHelper.loadAllItems(input, inventory.getItems());
	}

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
	public boolean stillValid(Player player) {
		// Ties menu validity to this block entity still standing at its position with the player
		// close enough.
		return Container.stillValidBlockEntity(this, player);
	}

	@Override
	public void clearContent() {
		inventory.clearContent();
	}

	@Override
	public Component getDisplayName() {
		return TITLE;
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new MagnetHopperScreenHandler(containerId, playerInventory, this, this);
	}
}
