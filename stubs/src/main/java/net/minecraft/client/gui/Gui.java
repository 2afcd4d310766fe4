// Stand-in for Minecraft 1.7.10 (the game): drawing helpers; nothing is drawn.
package net.minecraft.client.gui;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }
}
