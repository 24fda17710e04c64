// Plain stand-in for Minecraft's Item: stack size, durability, tool speed and the use hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private final int maxStackSize;
	private final int maxDamage;
	private final float toolSpeed;

	public Item(Properties properties) {
		maxStackSize = properties.maxStackSize;
		maxDamage = properties.maxDamage;
		toolSpeed = properties.toolSpeed;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/** A tool digs every block at its speed; anything else at 1. */
	public float getDestroySpeed(ItemStack stack, BlockState state) {
		// Speed and drops here ignore the block, unlike Minecraft, where the tool component's
		// rules decide per block.
		return toolSpeed > 0 ? toolSpeed : 1.0f;
	}

	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
		return toolSpeed > 0;
	}

	/** A tool wears by one for each block it breaks that is not instantly broken. */
	public void mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
		if (toolSpeed > 0 && state.getDestroySpeed(level, pos) != 0) {
			stack.hurtAndBreak(1);
		}
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	@Override
	public Item asItem() {
		return this;
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
	}

	public static class Properties {
		private int maxStackSize = 64;
		private int maxDamage;
		private float toolSpeed;

		/**
		 * The id is dropped here; Minecraft keeps it, and building an item from properties without
		 * one throws.
		 */
		public Properties setId(ResourceKey<Item> id) {
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			return this;
		}

		public Properties durability(int maxDamage) {
			this.maxDamage = maxDamage;
			this.maxStackSize = 1;
			return this;
		}

		public Properties tool(float speed) {
			this.toolSpeed = speed;
			return this;
		}
	}
}
