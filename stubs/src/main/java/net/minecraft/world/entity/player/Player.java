// Plain stand-in for Minecraft's Player: a profile, an inventory, an open menu, reach and digging.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
	private static final double BLOCK_INTERACTION_RANGE = 4.5;

	private final Inventory inventory = new Inventory(this);
	public @Nullable AbstractContainerMenu containerMenu;

	protected Player(Level level, GameProfile gameProfile) {
		super(level);
		setUUID(gameProfile.id());
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : super.getItemInHand(hand);
	}

	@Override
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			inventory.setItem(inventory.selected, stack);
		} else {
			super.setItemInHand(hand, stack);
		}
	}

	/** Only a server player opens menus; elsewhere nothing opens. */
	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		return OptionalInt.empty();
	}

	public void awardStat(Stat<?> stat) {
		awardStat(stat, 1);
	}

	/** Players away from the server keep no stats. */
	public void awardStat(Stat<?> stat, int amount) {
	}

	public float getDestroySpeed(BlockState state) {
		return getMainHandItem().getDestroySpeed(state);
	}

	public boolean hasCorrectToolForDrops(BlockState state) {
		return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
	}

	/** True when the block is within reach of the eyes (4.5 blocks), plus the extra distance. */
	public boolean canInteractWithBlock(BlockPos pos, double extra) {
		double range = BLOCK_INTERACTION_RANGE + extra;
		return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
	}
}
