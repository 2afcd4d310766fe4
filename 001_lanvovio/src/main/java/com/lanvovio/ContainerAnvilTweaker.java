package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Ghost-slot container: ids 0-2 hold 1-count templates, ids 3-38 are the player's 36 inventory
 * slots, main rows first and hotbar last.
 */
public class ContainerAnvilTweaker extends Container {

    public final InventoryBasic inventory = new InventoryBasic("VTAnvil", true, 3); // slot 0, 1, 2 (input, material, output)
    public final EntityPlayer player;

    public ContainerAnvilTweaker(EntityPlayer player) {
        this.player = player;

        // Input slot
        func_75146_a(new Slot(inventory, 0, 80, 38));
        // Material slot
        func_75146_a(new Slot(inventory, 1, 120, 38));
        // Output slot
        func_75146_a(new Slot(inventory, 2, 180, 38));

        // Player inventory
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(player.field_71071_by, c + r * 9 + 9, 40 + c * 18, 145 + r * 18));
        // Hotbar goes last, so container ids 30-38 are inventory indices 0-8 and ids 3-29 are
        // indices 9-35.
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(player.field_71071_by, c, 40 + c * 18, 203));
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) { return true; }

    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer playerIn) {
        // Only ids 0-2 are handled here; other ids, and modes other than 0, 1, 2 and 5, go to the
        // superclass.
        if (slotId >= 0 && slotId < 3) {
            if (mode == 2) return playerIn.field_71071_by.func_70445_o();
            if (mode == 5) {
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                if (cursor != null) {
                    // Only the ghost's count is set to 1; cursor is not shrunk, so nothing is
                    // taken from the player.
                    ItemStack ghost = cursor.func_77946_l(); ghost.field_77994_a = 1;
                    ((Slot) this.field_75151_b.get(slotId)).func_75215_d(ghost);
                }
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 0 || mode == 1) {
                Slot slot = (Slot) this.field_75151_b.get(slotId);
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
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
                // Fills the first empty slot of ids 0-2, the output included; with all three
                // filled nothing changes.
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
        // Null on every path, and the source slot is left as it was.
        return null;
    }
}
