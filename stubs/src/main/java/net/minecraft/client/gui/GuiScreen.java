// Stand-in for Minecraft 1.7.10 (the game): a screen. pressMouse, dragMouse, releaseMouse, typeKey and
// draw are the host's input; a left press goes to the enabled, visible button under it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    /**
     * Unlike the game, a press plays no click sound.
     */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) return;
        for (GuiButton b : field_146292_n) {
            if (b.contains(mouseX, mouseY)) {
                func_146284_a(b);
                return;
            }
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    protected void func_146284_a(GuiButton button) {
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
    }

    /**
     * Checks the same two keys on every system, while the game checks other keys on macOS.
     */
    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(29) || Keyboard.isKeyDown(157);
    }

    /** Draws each line through the font renderer. */
    protected void func_146283_a(List<String> lines, int x, int y) {
        // Unlike the game, no tooltip box is drawn and every line gets the same position.
        for (String line : lines) field_146289_q.func_78276_b(line, x, y, -1);
    }

    public List<GuiButton> buttons() {
        return field_146292_n;
    }

    public void pressMouse(int x, int y, int button) {
        func_73864_a(x, y, button);
    }

    public void dragMouse(int x, int y, int button) {
        func_146273_a(x, y, button, 0L);
    }

    public void releaseMouse(int x, int y, int button) {
        func_146286_b(x, y, button);
    }

    public void typeKey(char c, int keyCode) {
        func_73869_a(c, keyCode);
    }

    /** Draws one frame; what the font renderer drew is then in field_146289_q.drawn. */
    public void draw(int mouseX, int mouseY) {
        field_146289_q.drawn.clear();
        func_73863_a(mouseX, mouseY, 0F);
    }
}
