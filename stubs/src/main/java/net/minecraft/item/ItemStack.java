// Stand-in for Minecraft 1.7.10 (the game): a stack of items with a count and a meta value, no NBT.
package net.minecraft.item;

public class ItemStack {
    public int field_77994_a;
    private final Item item;
    private final int meta;

    public ItemStack(Item item, int size, int meta) {
        this.item = item;
        this.field_77994_a = size;
        this.meta = meta;
    }

    public ItemStack func_77946_l() {
        return new ItemStack(item, field_77994_a, meta);
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77960_j() {
        return meta;
    }

    public boolean func_77981_g() {
        return item.func_77614_k();
    }

    public int func_77976_d() {
        return 64;
    }

    /** Same item and meta. */
    public boolean func_77969_a(ItemStack other) {
        return other != null && other.item == item && other.meta == meta;
    }

    /** Tags are equal: with no NBT here, when both stacks or neither are null. */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        return (a == null) == (b == null);
    }
}
