// Stand-in for Minecraft 1.7.10 (the game): an item kind; the host registers items by name.
package net.minecraft.item;

import net.minecraft.util.RegistryNamespaced;

public class Item {
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();
    private boolean hasSubtypes;

    public Item func_77627_a(boolean hasSubtypes) {
        this.hasSubtypes = hasSubtypes;
        return this;
    }

    public boolean func_77614_k() {
        return hasSubtypes;
    }
}
