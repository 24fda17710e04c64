// Plain stand-in for Minecraft's ItemStack: an item, a count and wear.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	/** Saves id, count and damage; loading an unknown id fails. */
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		@Override
		public Object encode(ItemStack stack) {
			CompoundTag tag = new CompoundTag();
			tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
			tag.putInt("count", stack.count);
			if (stack.damage > 0) {
				tag.putInt("damage", stack.damage);
			}
			return tag;
		}

		@Override
		public ItemStack decode(Object data) {
			CompoundTag tag = (CompoundTag) data;
			String id = tag.getString("id").orElseThrow();
			Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
			if (item == null) {
				throw new IllegalArgumentException("Unknown item " + id);
			}
			ItemStack stack = new ItemStack(item, tag.getInt("count").orElse(1));
			stack.damage = tag.getInt("damage").orElse(0);
			return stack;
		}
	};

	private final @Nullable Item item;
	private int count;
	private int damage;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public int getMaxStackSize() {
		return getItem().getDefaultMaxStackSize();
	}

	public int getDamageValue() {
		return damage;
	}

	public int getMaxDamage() {
		return getItem().getMaxDamage();
	}

	/** Adds wear; the stack breaks (empties) when the wear reaches its durability. */
	public void hurtAndBreak(int amount) {
		if (getMaxDamage() > 0) {
			damage += amount;
			if (damage >= getMaxDamage()) {
				shrink(1);
				damage = 0;
			}
		}
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) {
			return EMPTY;
		}
		ItemStack copy = new ItemStack(item, count);
		copy.damage = damage;
		return copy;
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack split = copyWithCount(taken);
		shrink(taken);
		return split;
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem() && a.damage == b.damage;
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
	}

	public float getDestroySpeed(BlockState state) {
		return getItem().getDestroySpeed(this, state);
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
		getItem().mineBlock(this, level, state, pos, player);
	}

	/** Uses the item on a block; a player who used it that way is awarded ITEM_USED for it. */
	public InteractionResult useOn(UseOnContext context) {
		Item used = getItem();
		// No adventure-mode check runs first here; Minecraft passes when a player who may not
		// build uses a stack not allowed on that block.
		InteractionResult result = used.useOn(context);
		if (context.getPlayer() != null && result.consumesAction()) {
			context.getPlayer().awardStat(Stats.ITEM_USED.get(used));
		}
		return result;
	}

	public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
		return getItem().interactLivingEntity(this, player, target, hand);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
