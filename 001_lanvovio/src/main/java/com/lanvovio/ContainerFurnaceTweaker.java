package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerFurnaceTweaker extends Container {

    public final InventoryBasic inventory = new InventoryBasic("VTFurnace", true, 3);
    public final EntityPlayer player;

    public ContainerFurnaceTweaker(EntityPlayer player) {
        this.player = player;

        // The handlers treat ids 0-2 as these three slots, so they must be added before the player
        // inventory.
        func_75146_a(new Slot(inventory, 0, 100, 20));
        func_75146_a(new Slot(inventory, 1, 100, 56));
        func_75146_a(new Slot(inventory, 2, 160, 38));

        // Player inventory
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(player.field_71071_by, c + r * 9 + 9, 40 + c * 18, 145 + r * 18));
        // Hotbar last: ids 30-38 are inventory indices 0-8 and ids 3-29 are 9-35; e.g. r=1, c=2
        // gives index 20 at x 76, y 163.
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(player.field_71071_by, c, 40 + c * 18, 203));
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) { return true; }

    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer playerIn) {
        if (slotId >= 0 && slotId < 3) {
            // Mode 2 on a ghost slot returns at once without calling the superclass.
            if (mode == 2) return playerIn.field_71071_by.func_70445_o();
            if (mode == 5) {
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                if (cursor != null) {
                    ItemStack ghost = cursor.func_77946_l(); ghost.field_77994_a = 1;
                    ((Slot) this.field_75151_b.get(slotId)).func_75215_d(ghost);
                }
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 0 || mode == 1) {
                Slot slot = (Slot) this.field_75151_b.get(slotId);
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                // Button 1 clears in both mode 0 and mode 1, whatever the cursor holds.
                if (clickedButton == 1) slot.func_75215_d((ItemStack) null);
                else if (cursor != null) { ItemStack g = cursor.func_77946_l(); g.field_77994_a = 1; slot.func_75215_d(g); }
                else slot.func_75215_d((ItemStack) null);
                return playerIn.field_71071_by.func_70445_o();
            }
        }
        return super.func_75144_a(slotId, clickedButton, mode, playerIn);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = (Slot) this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            if (index >= 3) {
                // Slot 2 is a candidate too, so shift-clicking fills the output once slots 0 and 1
                // are set.
                for (int i = 0; i < 3; i++) {
                    Slot g = (Slot) this.field_75151_b.get(i);
                    if (!g.func_75216_d()) {
                        ItemStack ghost = slot.func_75211_c().func_77946_l(); ghost.field_77994_a = 1;
                        g.func_75215_d(ghost); return null;
                    }
                }
            } else {
                slot.func_75215_d((ItemStack) null);
            }
        }
        // Null on every path, so the clicked player stack is left as it was.
        return null;
    }
}
