/*
 * Backs the magnet hopper screen: five hopper slots above the player inventory, plus data slots
 * that send the radius, block position and a ready flag from server to client. The server passes
 * the block entity and its container, and the constructor fills the data slots from them. The
 * client builds an empty five-slot container with placeholder values, then reads the real values
 * through the getters once the server syncs them. The container is opened in the constructor and
 * closed in removed, and shift-clicks move stacks between the two slot groups.
 */
package com.syletro.redstoneexpansion.ScreenHandler;

import com.syletro.redstoneexpansion.BlockEntity.MagnetHopperBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MagnetHopperScreenHandler extends AbstractContainerMenu {
    private static final int CONTAINER_SIZE = 5;

    private final Container hopper;
    private final MagnetHopperBlockEntity blockEntity;

    private final DataSlot radiusSlot;
    private final DataSlot xSlot;
    private final DataSlot xHighSlot;
    private final DataSlot ySlot;
    private final DataSlot zSlot;
    private final DataSlot zHighSlot;
    private final DataSlot synced;

    /**
     * 客户端构造函数（非完整，需等待服务端同步）。
     */
    public MagnetHopperScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(CONTAINER_SIZE), null);
    }

    /**
     * 完整构造函数。
     *
     * @param be 方块实体引用，客户端为 null
     */
    public MagnetHopperScreenHandler(int syncId, Inventory playerInventory,
                                     Container hopperInventory, MagnetHopperBlockEntity be) {
        super(ModScreenHandlers.MAGNET_HOPPER_SCREEN_HANDLER, syncId);
        // Rejects a container with fewer than five slots, since five slot indices are added below.
        checkContainerSize(hopperInventory, CONTAINER_SIZE);

        this.hopper = hopperInventory;
        this.blockEntity = be;

        hopperInventory.startOpen(playerInventory.player);

        // 磁力漏斗物品槽（y=20，水平居中，5 个格子从 x=44 开始）
        for (int i = 0; i < CONTAINER_SIZE; i++) {
            // Slots sit 18 pixels apart, at x = 44, 62, 80, 98 and 116.
            addSlot(new Slot(hopperInventory, i, 44 + i * 18, 20));
        }

        // 玩家主物品栏
        addStandardInventorySlots(playerInventory, 8, 51);

        // 初始化同步槽
        this.radiusSlot = DataSlot.standalone();
        this.xSlot = DataSlot.standalone();
        this.xHighSlot = DataSlot.standalone();
        this.ySlot = DataSlot.standalone();
        this.zSlot = DataSlot.standalone();
        this.zHighSlot = DataSlot.standalone();
        this.synced = DataSlot.standalone();

        if (be != null) {
            this.radiusSlot.set(be.getRadius());
            BlockPos pos = be.getBlockPos();
            this.xSlot.set(pos.getX());
            // Data slots reach the client as 16-bit values, so X and Z also send their upper bits.
            this.xHighSlot.set(pos.getX() >> 16);
            this.ySlot.set(pos.getY());
            this.zSlot.set(pos.getZ());
            this.zHighSlot.set(pos.getZ() >> 16);
            // Only this branch sets the flag to 1. A client menu starts at 0 and switches to 1
            // when the server's value arrives.
            this.synced.set(1);
        } else {
            // Placeholder radius that a client menu shows until the server's value replaces it.
            this.radiusSlot.set(1);
            this.synced.set(0);
        }

        addDataSlot(this.radiusSlot);
        addDataSlot(this.xSlot);
        addDataSlot(this.xHighSlot);
        addDataSlot(this.ySlot);
        addDataSlot(this.zSlot);
        addDataSlot(this.zHighSlot);
        addDataSlot(this.synced);
    }

    // ------------------------------------------------------------------ //
    // 数据槽读取器
    // ------------------------------------------------------------------ //

    public int getRadius() {
        return this.radiusSlot.get();
    }

    public BlockPos getBlockPos() {
        // Rebuilds each 32-bit coordinate from its high half shifted up and its low 16 bits. For X
        // = 70000 the slots send 4464 and 1, and 1 << 16 | 4464 = 70000. For X = -5 they send -5
        // and -1, and -1 << 16 | 0xFFFB = -5. Y uses a single slot, so it comes through intact
        // only within the signed 16-bit range.
        return new BlockPos(this.xHighSlot.get() << 16 | this.xSlot.get() & 0xFFFF, this.ySlot.get(),
                this.zHighSlot.get() << 16 | this.zSlot.get() & 0xFFFF);
    }

    public boolean getSynced() {
        return this.synced.get() == 1;
    }

    // ------------------------------------------------------------------ //
    // AbstractContainerMenu 实现
    // ------------------------------------------------------------------ //

    @Override
    public boolean stillValid(Player player) {
        return this.hopper.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // Returns a copy of the stack as it was before the move, or EMPTY when nothing could be
        // moved, which ends the shift-click.
        ItemStack clicked = ItemStack.EMPTY;
        Slot slot = this.slots.get(slotIndex);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            clicked = stack.copy();

            // Indices below five are hopper slots, and every later index belongs to the player
            // inventory.
            if (slotIndex < CONTAINER_SIZE) {
                // 方块实体槽 → 玩家背包
                if (!this.moveItemStackTo(stack, CONTAINER_SIZE, this.slots.size(), true))
                    return ItemStack.EMPTY;
            } else {
                // 玩家背包 → 方块实体槽
                if (!this.moveItemStackTo(stack, 0, CONTAINER_SIZE, false))
                    return ItemStack.EMPTY;
            }

            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return clicked;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Pairs with the startOpen call in the constructor.
        this.hopper.stopOpen(player);
    }
}
