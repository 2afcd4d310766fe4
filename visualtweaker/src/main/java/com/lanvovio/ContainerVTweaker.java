/*
 * Base editor container whose first slots are ghost slots. Clicks put copies of the held stack
 * into them, and the cursor stack itself comes back unchanged. The player inventory follows as
 * ordinary slots handled by the superclass. Subclasses call the protected constructor, add exactly
 * ghostSlotCount ghost slots first, then call bindPlayerInventory, because every ghost check
 * compares a container slot index with ghostSlotCount. isSlotOutput decides which ghost slots may
 * hold counts above one.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerVTweaker extends Container {
    /**
     * Backing store for the ghost slots. It has at least one slot even when ghostSlotCount is
     * zero.
     */
    public final InventoryBasic inv;
    public final EntityPlayer player;
    protected final int ghostSlotCount;
    /**
     * Index used by the base output test, or -1 when no slot should match.
     */
    protected final int outputSlotIndex;

    /**
     * Default editor: 3x3 grid as slots 0–8, output as slot 9.
     *
     * Slots 0-9: ghost template (no item transfer)
     * Slots 10-45: player inventory
     */
    public ContainerVTweaker(EntityPlayer player) {
        this(player, "VTweaker", 10, 9);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Grid columns sit at x 94, 112 and 130 and rows at y 32, 50 and 68. The output
                // below is level with the middle row.
                func_75146_a(new Slot(inv, col + row * 3, 94 + col * 18, 32 + row * 18));
            }
        }
        func_75146_a(new Slot(inv, 9, 182, 50));
        bindPlayerInventory(player);
    }
    
    protected ContainerVTweaker(EntityPlayer player, String name, int ghostSlotCount, int outputSlotIndex) {
        this.player = player;
        this.inv = new InventoryBasic(name, true, Math.max(1, ghostSlotCount));
        this.ghostSlotCount = ghostSlotCount;
        this.outputSlotIndex = outputSlotIndex;
    }
    
    public boolean isSlotOutput(int slotId) {
        return slotId == outputSlotIndex;
    }
    
    protected void bindPlayerInventory(EntityPlayer player) {
        bindPlayerInventory(player, 82, 164);
    }
    
    /**
     * Adds player indices 9 to 35 as three rows, then indices 0 to 8 in a row 58 pixels below
     * invY. With the default (82, 164), the rows sit at y 164, 182 and 200, and the last row at
     * 222.
     */
    protected void bindPlayerInventory(EntityPlayer player, int invX, int invY) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                func_75146_a(new Slot(player.field_71071_by, col + row * 9 + 9, invX + col * 18, invY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            func_75146_a(new Slot(player.field_71071_by, col, invX + col * 18, invY + 58));
        }
    }

    public void clearGhostSlots() {
        // Only ghost slots are emptied; with zero ghost slots nothing changes.
        for (int i = 0; i < ghostSlotCount; i++) {
            inv.func_70299_a(i, null);
        }
    }

    /**
     * Always usable, with no distance check.
     * Accepts every player with no condition.
     */
    public boolean func_75145_c(EntityPlayer playerIn) {
        return true;
    }

    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer playerIn) {
        // Every branch below returns the cursor untouched, so ghost slots never take or give real
        // items. Indices past the ghost range, and mode values not handled here, go to the
        // superclass.
        if (slotId >= 0 && slotId < ghostSlotCount) {
            ItemStack cursor = playerIn.field_71071_by.func_70445_o();
            Slot slot = (Slot) this.field_75151_b.get(slotId);
            ItemStack current = slot.func_75211_c();
            boolean isOutput = isSlotOutput(slotId);

            // Hotbar-number swaps, the drop key and double-clicks are ignored.
            if (mode == 2 || mode == 4 || mode == 6) return cursor;
            // Drag places a single copy.
            // Drag painting: place a 1-count ghost copy in each ghost slot dragged across
            if (mode == 5) {
                if (cursor != null) {
                    ItemStack copy = cursor.func_77946_l();
                    // The count is forced to 1 even on output slots, unlike a mode 0 click.
                    copy.field_77994_a = 1;
                    slot.func_75215_d(copy);
                }
                return cursor;
            }
            if (mode == 1) {
                // On a filled output slot with an empty cursor, button 0 adds one up to
                // func_77976_d(), and button 1 removes one, emptying the slot at zero. Other
                // buttons leave it as is. Any other mode 1 click empties the slot.
                if (isOutput && cursor == null && current != null) {
                    if (clickedButton == 0) {
                        current.field_77994_a = Math.min(current.func_77976_d(), current.field_77994_a + 1);
                    } else if (clickedButton == 1) {
                        current.field_77994_a--;
                        if (current.field_77994_a <= 0) slot.func_75215_d(null);
                    }
                } else slot.func_75215_d(null);
                return cursor;
            }
            if (mode == 0) {
                if (cursor != null) {
                    // Both comparisons must pass to stack onto an existing output. A different
                    // item falls through to replacement below.
                    if (isOutput && current != null && current.func_77969_a(cursor) && ItemStack.func_77970_a(current, cursor)) {
                        if (clickedButton == 0) {
                            // Example: 12 in the slot and 20 held gives 32, capped at
                            // func_77976_d().
                            current.field_77994_a = Math.min(current.func_77976_d(), current.field_77994_a + cursor.field_77994_a);
                        } else if (clickedButton == 1) {
                            current.field_77994_a--;
                            if (current.field_77994_a <= 0) slot.func_75215_d(null);
                        }
                    } else if (clickedButton == 1 && !isOutput && current != null) {
                        // Button 1 on a filled input slot clears it. Button 1 on an empty input
                        // slot falls to the copy branch and places one.
                        slot.func_75215_d(null);
                    } else {
                        ItemStack copy = cursor.func_77946_l();
                        // Outputs keep the held count on button 0 and take 1 on button 1; inputs
                        // always take 1. Holding 12, a button 0 click on an empty output stores
                        // 12.
                        copy.field_77994_a = isOutput ? (clickedButton == 1 ? 1 : copy.field_77994_a) : 1;
                        slot.func_75215_d(copy);
                    }
                } else slot.func_75215_d(null);
                return cursor;
            }
        }
        return super.func_75144_a(slotId, clickedButton, mode, playerIn);
    }

    /** A double-click never gathers the ghost copies. */
    @Override
    public boolean func_94530_a(ItemStack cursor, Slot slot) {
        return slot.field_75222_d >= ghostSlotCount;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = (Slot) this.field_75151_b.get(index);
        // An empty source slot transfers nothing.
        if (slot == null || !slot.func_75216_d()) return null;
        if (index >= ghostSlotCount) {
            // Shift-click from player inventory to ghost grid
            for (int i = 0; i < ghostSlotCount; i++) {
                Slot ghost = (Slot) this.field_75151_b.get(i);
                if (!ghost.func_75216_d()) {
                    ItemStack copy = slot.func_75211_c().func_77946_l();
                    copy.field_77994_a = 1;
                    ghost.func_75215_d(copy);
                    return null;
                }
            }
        } else {
            // Shift-click from ghost slot => clear it
            slot.func_75215_d(null);
        }
        // Null is returned on every path.
        return null;
    }
}
