package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Fake container for the tweaker workbench, ghost slot model.
 *
 * Slots 0-9: ghost template (no item transfer)
 * Slots 10-45: player inventory
 *
 * Click to place/remove ghost items. Shift-click clears.
 */
public class ContainerVTweaker extends Container {

    /**
     * Size 10 matches the bound in the click handler: ids 0-8 are the grid, 9 the output.
     */
    public final InventoryBasic craftMatrix = new InventoryBasic("VTweaker", true, 10);
    public final EntityPlayer player;

    public ContainerVTweaker(EntityPlayer player) {
        this.player = player;

        // Slots 0-8: 3x3 ghost slots
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                func_75146_a(new Slot(craftMatrix, c + r * 3, 80 + c * 18, 20 + r * 18));

        // Slot 9: output (centered)
        func_75146_a(new Slot(craftMatrix, 9, 160, 38));

        // Player inventory
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(player.field_71071_by, c + r * 9 + 9, 40 + c * 18, 145 + r * 18));
        // Hotbar ids 37-45 are inventory 0-8 and main rows ids 10-36 are 9-35; y = 145 + 54 + 4 =
        // 203.
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(player.field_71071_by, c, 40 + c * 18, 145 + 3 * 18 + 4));
    }

    /**
     * Accepts every player with no condition.
     */
    @Override
    public boolean func_75145_c(EntityPlayer playerIn) { return true; }

    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer playerIn) {
        // The bound of 10 takes in the output slot, so it gets the same ghost clicks as the grid.
        if (slotId >= 0 && slotId < 10) {
            if (mode == 2) {
                // Hotbar swap on a ghost slot is ignored
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 5) {
                // Drag painting: place a 1-count ghost copy in each ghost slot dragged across
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                if (cursor != null) {
                    ItemStack ghost = cursor.func_77946_l();
                    // Count forced to 1 whatever the cursor's size; cursor itself is not shrunk.
                    ghost.field_77994_a = 1;
                    Slot target = (Slot) this.field_75151_b.get(slotId);
                    target.func_75215_d(ghost);
                }
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 0 || mode == 1) {
                Slot slot = (Slot) this.field_75151_b.get(slotId);
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                // Mode 1 is treated exactly like mode 0 here.
                if (clickedButton == 1) {
                    // Right-click => always clear ghost slot
                    slot.func_75215_d((ItemStack) null);
                } else {
                    if (cursor != null) {
                        // Left-click with item => set 1-count ghost
                        ItemStack ghost = cursor.func_77946_l(); ghost.field_77994_a = 1;
                        slot.func_75215_d(ghost);
                    } else {
                        // Left-click with empty cursor => clear to empty
                        slot.func_75215_d((ItemStack) null);
                    }
                }
                return playerIn.field_71071_by.func_70445_o();
            }
        }
        // Negative ids, ids 10-45, and modes other than 0, 1, 2 and 5 on ghost slots all reach the
        // superclass.
        return super.func_75144_a(slotId, clickedButton, mode, playerIn);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = (Slot) this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            if (index >= 10) {
                // Shift-click from player inventory to ghost grid
                for (int i = 0; i < 9; i++) {
                    Slot g = (Slot) this.field_75151_b.get(i);
                    if (!g.func_75216_d()) {
                        ItemStack ghost = slot.func_75211_c().func_77946_l(); ghost.field_77994_a = 1;
                        g.func_75215_d(ghost);
                        return null; // no source consumption
                    }
                }
            } else {
                // Shift-click from ghost slot => clear it
                slot.func_75215_d((ItemStack) null);
            }
        }
        // Null on every path, including when a ghost slot is cleared.
        return null;
    }
}
