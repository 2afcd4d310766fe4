// Stand-in for Minecraft 1.7.10 (the game): a registry of objects under their names.
package net.minecraft.util;

import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced {
    private final Map<Object, String> names = new IdentityHashMap<Object, String>();

    /** Registers the object under its name, e.g. "minecraft:iron_ingot". */
    public void func_82595_a(String name, Object object) {
        names.put(object, name);
    }

    public String func_148750_c(Object object) {
        return names.get(object);
    }
}
