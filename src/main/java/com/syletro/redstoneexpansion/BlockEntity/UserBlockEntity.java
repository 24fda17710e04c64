/*
 * Holds one item slot and, when `activate` runs, uses that item from a fake player against
 * whatever is in front of the block. Every `Container` call is passed to an inner one-slot
 * `SimpleContainer`, which `saveAdditional` and `loadAdditional` persist and `getUpdateTag` sends
 * to clients. `activate` scans outward along `FACING` for up to as many blocks as the strongest
 * neighbouring redstone signal. The first living entity or non-air block it finds is used, and the
 * resulting stack is written back to the slot.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import com.mojang.authlib.GameProfile;
import com.syletro.redstoneexpansion.Block.UserBlock;
import com.syletro.redstoneexpansion.ScreenHandler.UserBlockScreenHandler;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class UserBlockEntity extends BlockEntity implements Container, MenuProvider, IMovableBlockEntity {

    private static final Component TITLE = Component.translatable("container.redstone-expansion.user");
    /**
     * Every block looks up its fake player with this same fixed profile.
     */
    private static final GameProfile FAKE_PROFILE = new GameProfile(
            UUID.fromString("c54cb0f5-3dd4-4b4a-ba61-1f3b3b5f5c1e"), "[UserBlock]");

    private final SimpleContainer inventory = new SimpleContainer(1);
    /**
     * Created on the first `activate` and reused afterwards; it is not saved.
     */
    private @Nullable FakePlayer fakePlayer;

    public UserBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(ModBlockEntities.USER_BLOCK_ENTITY_TYPE, worldPosition, blockState);
    }

    /**
     * Creates the fake player from the level given on the first call, then returns that same
     * instance even if a later call passes another level.
     */
    private FakePlayer getFakePlayer(ServerLevel level) {
        if (this.fakePlayer == null) {
            this.fakePlayer = FakePlayer.get(level, FAKE_PROFILE);
        }
        return this.fakePlayer;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes the single-slot item list into this entity's saved data after the base fields.
        ContainerHelper.saveAllItems(output, this.inventory.getItems());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, this.inventory.getItems());
    }

    @Override
    public int getContainerSize() {
        return this.inventory.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        return this.inventory.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.inventory.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return this.inventory.removeItem(slot, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return this.inventory.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack itemStack) {
        this.inventory.setItem(slot, itemStack);
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the standard container check for whether this player may still use this block
        // entity.
        return Container.stillValidBlockEntity(this, player);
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
        // UPDATE_ALL pushes the update tag to clients after every change. Writes made through the
        // inner container alone do not do this, so activate calls setChanged explicitly.
        this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
    }

    @Override
    public void clearContent() {
        this.inventory.clearContent();
    }

    @Override
    public Component getDisplayName() {
        return TITLE;
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new UserBlockScreenHandler(containerId, playerInventory, this);
    }

    public void activate(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(UserBlock.FACING);
        // The strongest redstone signal on any side sets how far the scan reaches.
        int signalStrength = level.getBestNeighborSignal(pos);
        // Clamps the reach to 1..15, so signal 0 still checks the adjacent block. For example,
        // signal 4 checks 4 blocks and signal 15 checks 15.
        int maxDistance = Math.max(1, Math.min(signalStrength, 15));
        ItemStack stack = this.getItem(0);
        FakePlayer fakePlayer = this.getFakePlayer(level);
        // The fake player holds a copy of the slot. Only the entity branch reads that copy back,
        // so block use never consumes it.
        fakePlayer.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
        for (int d = 1; d <= maxDistance; d++) {
            BlockPos checkPos = pos.relative(facing, d);
            Direction clickFace = facing.getOpposite();
            AABB targetArea = new AABB(checkPos);
            // Any living entity whose box overlaps this cell counts. Entities are checked before
            // the block at the same distance, and only the first one in the returned list is used.
            List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, targetArea, e -> true);
            if (!entities.isEmpty()) {
                LivingEntity target = entities.get(0);
                Vec3 interactPos = Vec3.atCenterOf(checkPos);
                target.interact(fakePlayer, InteractionHand.MAIN_HAND, interactPos);
                // The entity interaction may have used up or replaced the held item. The slot
                // takes whatever is now in the fake player's hand.
                stack = fakePlayer.getItemInHand(InteractionHand.MAIN_HAND);
                this.setItem(0, stack.isEmpty() ? ItemStack.EMPTY : stack);
                this.setChanged();
                return;
            }

            BlockState targetState = level.getBlockState(checkPos);
            // Air is skipped, so the scan passes through open space. The first non-air block ends
            // the scan whether or not anything happens.
            if (!targetState.isAir()) {
                Vec3 clickLoc = Vec3.atCenterOf(checkPos);
                BlockHitResult hitResult = new BlockHitResult(clickLoc, clickFace, checkPos, false);
                if (!stack.isEmpty()) {
                    // Unlike the entity branch, this passes the slot's own stack rather than the
                    // held copy. Any count change made by `useOn` lands directly on the stored
                    // item.
                    UseOnContext context = new UseOnContext(level, fakePlayer, InteractionHand.MAIN_HAND, stack,
                            hitResult);
                    stack.getItem().useOn(context);
                } else {
                    // With an empty slot, the block's own empty-hand action runs instead.
                    targetState.useWithoutItem(level, fakePlayer, hitResult);
                }
                // Stores the same stack again and then calls `setChanged`, which pushes the new
                // contents to clients. If nothing is found within range, the slot is left
                // untouched.
                this.setItem(0, stack);
                this.setChanged();
                return;
            }
        }
    }
}
