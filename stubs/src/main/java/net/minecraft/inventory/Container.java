// Stand-in for Minecraft 1.7.10 (the game): a screen's slots; the base click handlers change nothing.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> field_75151_b = new ArrayList<Slot>();

    /** Adds the slot and numbers it. */
    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    /** Returns the cursor stack unchanged. */
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer player) {
        return player.field_71071_by.func_70445_o();
    }

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        return null;
    }

    public abstract boolean func_75145_c(EntityPlayer player);
}
