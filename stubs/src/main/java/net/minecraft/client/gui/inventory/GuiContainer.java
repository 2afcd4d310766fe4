// Stand-in for Minecraft 1.7.10 (the game): a screen over a container's slots. A press on a slot (16x16 at
// guiLeft + x, guiTop + y) clicks it, Shift held making it a shift-click; a press outside the window is -999.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import org.lwjgl.input.Keyboard;

public abstract class GuiContainer extends GuiScreen {
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected int field_147003_i;
    protected int field_147009_r;
    public Container field_147002_h;

    public GuiContainer(Container container) {
        this.field_147002_h = container;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        func_146979_b(mouseX, mouseY);
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    protected void func_146979_b(int mouseX, int mouseY) {
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        boolean shift = Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
        for (Slot s : field_147002_h.field_75151_b) {
            int x = field_147003_i + s.field_75223_e;
            int y = field_147009_r + s.field_75221_f;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                func_146984_a(s, s.field_75222_d, mouseButton, shift ? 1 : 0);
                return;
            }
        }
        if (mouseX < field_147003_i || mouseY < field_147009_r || mouseX >= field_147003_i + field_146999_f
                || mouseY >= field_147009_r + field_147000_g) {
            func_146984_a(null, -999, mouseButton, 0);
        }
    }

    protected void func_146984_a(Slot slot, int slotId, int mouseButton, int clickType) {
        field_147002_h.func_75144_a(slotId, mouseButton, clickType, field_146297_k.field_71439_g);
    }

    /** The screen position of a slot's centre, for the host to click. */
    public int[] slotCentre(Slot s) {
        return new int[] {field_147003_i + s.field_75223_e + 8, field_147009_r + s.field_75221_f + 8};
    }
}
