// Stand-in for LWJGL's GL11 (the game's renderer): the calls the mod makes, doing nothing.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_SCISSOR_TEST = 3089;

    public static void glColor4f(float r, float g, float b, float a) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }
}
