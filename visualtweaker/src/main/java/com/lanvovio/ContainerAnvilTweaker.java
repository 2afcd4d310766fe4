package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Ghost-slot container: ids 0-2 hold 1-count templates, ids 3-38 are the player's 36 inventory
 * slots, main rows first and hotbar last.
 */
public class ContainerAnvilTweaker extends ContainerVTweaker {

    public ContainerAnvilTweaker(EntityPlayer player) {
        // slot 0, 1, 2 (input, material, output)
        super(player, "VTAnvil", 3, 2);

        // Input slot
        func_75146_a(new Slot(inv, 0, 80, 38));
        // Material slot
        func_75146_a(new Slot(inv, 1, 120, 38));
        // Output slot
        func_75146_a(new Slot(inv, 2, 180, 38));

        // Player inventory
        // Hotbar goes last, so container ids 30-38 are inventory indices 0-8 and ids 3-29 are
        // indices 9-35.
        bindPlayerInventory(player);
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return true;
    }

    // Slots 0-2 are ghost slots: they hold a one-item copy of the cursor stack and never consume it.
    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer playerIn) {
        // Container slots 0-2 are the ghost slots; every click on them is handled here and never
        // reaches the default handling, so no real items move.
        // Only ids 0-2 are handled here; other ids, and modes other than 0, 1, 2 and 5, go to the
        // superclass.
        if (slotId >= 0 && slotId < ghostSlotCount) {
            // Mode 2 (hotbar swap) is ignored on ghost slots so a hotbar item can't be swapped in
            // or out.
            if (mode == 2) {
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 5) {
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                if (cursor != null) {
                    ItemStack single = cursor.func_77946_l();
                    // The copy is forced to a size of one; the cursor stack itself keeps its full
                    // count.
                    single.field_77994_a = 1;
                    ((Slot) this.field_75151_b.get(slotId)).func_75215_d(single);
                }
                return playerIn.field_71071_by.func_70445_o();
            }
            if (mode == 0 || mode == 1) {
                Slot slot = (Slot) this.field_75151_b.get(slotId);
                ItemStack cursor = playerIn.field_71071_by.func_70445_o();
                // A right click always clears the ghost slot, whatever the cursor holds.
                if (clickedButton == 1) {
                    slot.func_75215_d(null);
                } else {
                    if (cursor != null) {
                        ItemStack single = cursor.func_77946_l();
                        single.field_77994_a = 1;
                        slot.func_75215_d(single);
                    } else {
                        slot.func_75215_d(null);
                    }
                }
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
                // Fills the first empty slot of ids 0-2, the output included; with all three
                // filled nothing changes.
                for (int i = 0; i < ghostSlotCount; i++) {
                    Slot ghostSlot = (Slot) this.field_75151_b.get(i);
                    if (!ghostSlot.func_75216_d()) {
                        ItemStack single = slot.func_75211_c().func_77946_l();
                        single.field_77994_a = 1;
                        ghostSlot.func_75215_d(single);
                        // Returning null ends the shift-click, so one click fills at most the
                        // first empty ghost slot.
                        return null;
                    }
                }
            } else {
                // Shift-clicking a ghost slot only clears it; nothing goes back to the player.
                slot.func_75215_d(null);
            }
        }
        return null;
    }
}
