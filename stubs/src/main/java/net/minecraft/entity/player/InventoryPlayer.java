// Stand-in for Minecraft 1.7.10 (the game): the player's 36 slots and the stack on the cursor.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    private final ItemStack[] mainInventory = new ItemStack[36];
    private ItemStack cursor;

    public ItemStack func_70301_a(int index) {
        return mainInventory[index];
    }

    public void func_70299_a(int index, ItemStack stack) {
        mainInventory[index] = stack;
    }

    public ItemStack func_70445_o() {
        return cursor;
    }

    public void func_70437_b(ItemStack stack) {
        cursor = stack;
    }
}
