// Stand-in for LWJGL's Keyboard (the game's input device): key codes and the keys the host holds down.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_A = 30;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_DELETE = 211;
    private static final Set<Integer> HELD = new HashSet<Integer>();

    public static void enableRepeatEvents(boolean enable) {
    }

    public static boolean isKeyDown(int key) {
        return HELD.contains(key);
    }

    public static void hold(int key, boolean down) {
        if (down) HELD.add(key); else HELD.remove(key);
    }

    public static void releaseAll() {
        HELD.clear();
    }
}
