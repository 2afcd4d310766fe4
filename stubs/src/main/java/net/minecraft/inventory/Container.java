// Stand-in for Minecraft 1.7.10 (the game): a screen's slots; the base click handlers change nothing but for
// the drop key (mode 4) and the double-click (mode 6), which do what the game does.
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

    /**
     * Mode 4 with an empty cursor takes one (button 0) or all of the slot and drops it in the world; mode 6
     * gathers the stacks that match the cursor onto it, from each slot that func_94530_a allows.
     */
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer player) {
        ItemStack cursor = player.field_71071_by.func_70445_o();
        if (mode == 4 && cursor == null && slotId >= 0 && field_75151_b.get(slotId).func_75216_d()) {
            Slot slot = field_75151_b.get(slotId);
            ItemStack taken = slot.func_75211_c().func_77946_l();
            taken.field_77994_a = clickedButton == 0 ? 1 : taken.field_77994_a;
            take(slot, taken.field_77994_a);
            player.func_71019_a(taken, true);
        } else if (mode == 6 && cursor != null) {
            for (Slot slot : field_75151_b) {
                ItemStack stack = slot.func_75211_c();
                if (stack == null || !stack.func_77969_a(cursor) || !func_94530_a(cursor, slot)) continue;
                int n = Math.min(stack.field_77994_a, cursor.func_77976_d() - cursor.field_77994_a);
                cursor.field_77994_a += n;
                take(slot, n);
            }
        }
        return cursor;
    }

    private static void take(Slot slot, int count) {
        slot.func_75211_c().field_77994_a -= count;
        if (slot.func_75211_c().field_77994_a <= 0) slot.func_75215_d(null);
    }

    /** Whether a double-click may gather from this slot. */
    public boolean func_94530_a(ItemStack cursor, Slot slot) {
        return true;
    }

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        return null;
    }

    public abstract boolean func_75145_c(EntityPlayer player);
}
