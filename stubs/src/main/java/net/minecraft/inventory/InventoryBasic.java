// Stand-in for Minecraft 1.7.10 (the game): a plain inventory of a fixed size.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class InventoryBasic implements IInventory {
    private final ItemStack[] stacks;

    public InventoryBasic(String name, boolean customName, int size) {
        this.stacks = new ItemStack[size];
    }

    public ItemStack func_70301_a(int index) {
        return stacks[index];
    }

    public void func_70299_a(int index, ItemStack stack) {
        stacks[index] = stack;
    }
}
