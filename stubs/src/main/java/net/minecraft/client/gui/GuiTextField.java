// Stand-in for Minecraft 1.7.10 (the game): a one-line text field, focused by a click inside it.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    public int field_146209_f;
    public int field_146210_g;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = text.length();
    }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) func_146180_a(text);
    }

    /** Inserts at the cursor, as far as the max length allows. */
    public void func_146191_b(String insert) {
        // Unlike the game, no selected text is replaced and no characters are filtered out first.
        String cut = insert.substring(0, Math.min(insert.length(), maxLength - text.length()));
        text = text.substring(0, cursor) + cut + text.substring(cursor);
        cursor += cut.length();
    }

    public void func_146195_b(boolean focus) {
        focused = focus;
    }

    public boolean func_146206_l() {
        return focused;
    }

    public void func_146192_a(int x, int y, int button) {
        // The game also moves the cursor to the clicked spot; this keeps it where it was.
        focused = x >= field_146209_f && x < field_146209_f + width && y >= field_146210_g && y < field_146210_g + height;
    }

    /** While focused: Backspace deletes before the cursor, a printable character is typed. */
    public boolean func_146201_a(char c, int keyCode) {
        if (!focused) return false;
        // Arrow, Home, End, Delete and Ctrl keys go unhandled here, unlike the game.
        if (keyCode == 14) {
            if (cursor > 0) {
                text = text.substring(0, cursor - 1) + text.substring(cursor);
                cursor--;
            }
            return true;
        }
        if (c < 32 || c == 127 || c == '\u00a7') return false;
        func_146191_b(String.valueOf(c));
        return true;
    }

    public void func_146185_a(boolean background) {
    }

    public void func_146178_a() {
    }

    public void func_146194_f() {
    }
}
