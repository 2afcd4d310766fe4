/*
 * Backs a recipe-template screen whose first ghostSlotCount slots hold one-item ghosts of stacks
 * instead of real items. Clicks on those slots set or clear a ghost without consuming the cursor
 * stack. Shift-clicking a player slot copies its stack into the first empty template slot. Any
 * other click goes to ContainerVTweaker.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Generic Recipe Tweaker container.
 * GUI: 3x3 inputs + 2x2 outputs + 1 extra output
 */
public class ContainerGenericTweaker extends ContainerVTweaker {

    /**
     * Template slots take ids 0-13, main rows ids 14-40 (inventory 9-35), hotbar ids 41-49
     * (inventory 0-8).
     * The 14 here sets ghostSlotCount, the bound of both click handlers.
     */
    public ContainerGenericTweaker(EntityPlayer player) {
        // 9 input + 4 output + 1 extra output, no single output slot
        super(player, "VTGeneric", 14, -1);

        // 3x3 input grid
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                func_75146_a(new Slot(inv, c + r * 3, 80 + c * 18, 20 + r * 18));

        // 2x2 output slots (slots 9-12)
        for (int r = 0; r < 2; r++)
            for (int c = 0; c < 2; c++)
                func_75146_a(new Slot(inv, 9 + c + r * 2, 160 + c * 18, 20 + r * 18));

        // Extra output slot (slot 13), below the outputs
        func_75146_a(new Slot(inv, 13, 169, 65));

        // Player inventory
        bindPlayerInventory(player);
    }

    /**
     * Returns true for every player, so the screen is never closed for reach or distance.
     */
    @Override
    public boolean func_75145_c(EntityPlayer playerIn) { return true; }

    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer playerIn) {
        // Ghost handling applies only to ids 0-13; player slots keep the inherited behaviour.
        if (slotId >= 0 && slotId < ghostSlotCount) {
            // Mode 2 leaves the template slot untouched and returns the cursor as it is.
            if (mode == 2) {
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 5) {
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                // An empty cursor leaves the slot as it is here, unlike a left click, which clears
                // it.
                if (cursor != null) {
                    ItemStack ghost = cursor.func_77946_l(); ghost.field_77994_a = 1;
                    ((Slot) this.field_75151_b.get(slotId)).func_75215_d(ghost);
                }
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 0 || mode == 1) {
                Slot slot = (Slot) this.field_75151_b.get(slotId);
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                // Button 1 clears the slot whatever the cursor holds, so a right click always
                // removes the ghost.
                if (clickedButton == 1) {
                    slot.func_75215_d(null);
                } else if (cursor != null) {
                    ItemStack g = cursor.func_77946_l(); g.field_77994_a = 1; slot.func_75215_d(g);
                } else {
                    slot.func_75215_d(null);
                }
                // The cursor stack is returned but never changed, so the player keeps the items
                // they hold.
                return playerIn.field_71071_by.func_70445_o();
            }
        }
        return super.func_75144_a(slotId, clickedButton, mode, playerIn);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = (Slot) this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            if (index >= ghostSlotCount) {
                // Scans from id 0, so the first empty slot wins, even one of the output slots. If
                // all 14 are full, nothing is copied.
                for (int i = 0; i < ghostSlotCount; i++) {
                    Slot g = (Slot) this.field_75151_b.get(i);
                    if (!g.func_75216_d()) {
                        ItemStack ghost = slot.func_75211_c().func_77946_l(); ghost.field_77994_a = 1;
                        g.func_75215_d(ghost); return null;
                    }
                }
            } else {
                // Shift-clicking a template slot just clears it, with nothing moved into the
                // inventory.
                slot.func_75215_d(null);
            }
        }
        // Returning null ends the shift-click after one pass, whatever was copied.
        return null;
    }
}
