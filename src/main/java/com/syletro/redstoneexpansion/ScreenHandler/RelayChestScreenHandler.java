/*
 * Backs the relay chest screen as a three-row chest menu with extra data slots for the channel,
 * the block position, a ready flag and whether the chest is an output. The server constructor
 * reads these values from the block entity. The client constructor uses a blank 27-slot container
 * and empty data slots that the server fills. The channel slot reads and writes the block entity
 * directly, while the position and output values are copied once when the menu opens.
 */
package com.syletro.redstoneexpansion.ScreenHandler;

import com.syletro.redstoneexpansion.BlockEntity.RelayChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.DataSlot;

public class RelayChestScreenHandler extends ChestMenu {
    private final RelayChestBlockEntity blockEntity;
    private final DataSlot outputSlot;
    private final DataSlot channelSlot;
    private final DataSlot xSlot;
    private final DataSlot xHighSlot;
    private final DataSlot ySlot;
    private final DataSlot zSlot;
    private final DataSlot zHighSlot;
    private final DataSlot synced;

    public RelayChestScreenHandler(int syncId, Inventory playerInventory, RelayChestBlockEntity be) {
        super(ModScreenHandlers.RELAY_CHEST_SCREEN_HANDLER, syncId, playerInventory, be, 3);
        this.blockEntity = be;
        // Needs a non-null block entity; a client menu uses the other constructor.
        BlockPos pos = be.getBlockPos();
        this.xSlot = DataSlot.standalone();
        this.xHighSlot = DataSlot.standalone();
        this.ySlot = DataSlot.standalone();
        this.zSlot = DataSlot.standalone();
        this.zHighSlot = DataSlot.standalone();
        this.xSlot.set(pos.getX());
        // Data slots reach the client as 16-bit values, so X and Z also send their upper bits.
        this.xHighSlot.set(pos.getX() >> 16);
        this.ySlot.set(pos.getY());
        this.zSlot.set(pos.getZ());
        this.zHighSlot.set(pos.getZ() >> 16);
        this.synced = DataSlot.standalone();
        this.synced.set(1);
        this.outputSlot = DataSlot.standalone();
        // Copied once, so if the block entity's output state changes while the screen is open, the
        // screen does not show it.
        this.outputSlot.set(be.isOutput() ? 1 : 0);

        // get reads the live channel each time the menu checks for changes, so a new channel
        // reaches the client. set writes any value stored into this slot straight into the block
        // entity.
        this.channelSlot = new DataSlot() {
            @Override
            public int get() {
                return RelayChestScreenHandler.this.blockEntity.getChannel();
            }

            @Override
            public void set(int value) {
                RelayChestScreenHandler.this.blockEntity.setChannel(value);
            }
        };

        // Order must match the client constructor: channel, x, x high, y, z, z high, synced, output.
        this.addDataSlot(this.channelSlot);
        this.addDataSlot(this.xSlot);
        this.addDataSlot(this.xHighSlot);
        this.addDataSlot(this.ySlot);
        this.addDataSlot(this.zSlot);
        this.addDataSlot(this.zHighSlot);
        this.addDataSlot(this.synced);
        this.addDataSlot(this.outputSlot);
    }

    public RelayChestScreenHandler(int syncId, Inventory playerInventory) {
        // 27 slots are three rows of nine, matching the 3 rows passed to ChestMenu.
        super(ModScreenHandlers.RELAY_CHEST_SCREEN_HANDLER, syncId, playerInventory, new SimpleContainer(27), 3);
        this.blockEntity = null;
        this.channelSlot = DataSlot.standalone();
        this.xSlot = DataSlot.standalone();
        this.xHighSlot = DataSlot.standalone();
        this.ySlot = DataSlot.standalone();
        this.zSlot = DataSlot.standalone();
        this.zHighSlot = DataSlot.standalone();
        this.synced = DataSlot.standalone();
        this.outputSlot = DataSlot.standalone();
        this.addDataSlot(this.channelSlot);
        this.addDataSlot(this.xSlot);
        this.addDataSlot(this.xHighSlot);
        this.addDataSlot(this.ySlot);
        this.addDataSlot(this.zSlot);
        this.addDataSlot(this.zHighSlot);
        this.addDataSlot(this.synced);
        this.addDataSlot(this.outputSlot);
    }

    public int getChannel() {
        return this.channelSlot.get();
    }

    public BlockPos getBlockPos() {
        // Same reconstruction as in the magnet hopper. For Z = -70000 the slots send low bits
        // 0xEE90 and high half -2, and -2 << 16 | 0xEE90 = -70000.
        return new BlockPos(this.xHighSlot.get() << 16 | this.xSlot.get() & 0xFFFF, this.ySlot.get(),
                this.zHighSlot.get() << 16 | this.zSlot.get() & 0xFFFF);
    }

    public boolean hasSynced() {
        // True once the server's value of 1 has arrived; on a client menu it stays 0 until then.
        return this.synced.get() > 0;
    }

    public boolean isOutput() {
        // Any value other than 1 counts as an input chest.
        return this.outputSlot.get() == 1;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
    }
}
