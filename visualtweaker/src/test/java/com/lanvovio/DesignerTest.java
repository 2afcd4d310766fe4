/*
 * Tests the designer reached from the Custom tab's Design button: palette buttons, clicks, drags
 * and keys act on its canvas, and each check reads back the template that Save stores under
 * custom_mod_example. Canvas and panel points are worked out from where the "+ Input Slot" button
 * lands, so the tests follow the panel wherever it is placed. Held keys are released after each
 * test so that one test's keys do not carry into the next.
 */
package com.lanvovio;

import static com.lanvovio.Game.*;
import static org.junit.Assert.*;

import net.minecraft.client.gui.GuiButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** The designer opened by Design on the Custom tab, used with the mouse and keys. */
public class DesignerTest {

    @Before
    public void openDesigner() throws Exception {
        localEditor("Steve");
        press("Custom");
        press("Design");
        assertTrue(screen() instanceof GuiCustomDesigner);
    }

    @After
    public void releaseKeys() {
        Keyboard.releaseAll();
    }

    /** Screen position of a canvas point (no scrolling): the palette's first button sits at the panel's (8, 36). */
    private static int[] canvas(int x, int y) {
        // The panel's corner is the button's position less (8, 36), and the canvas starts (104,
        // 40) from that corner: with the button at (58, 76), canvas (0, 0) is screen (154, 80).
        GuiButton first = button("+ Input Slot");
        return new int[] {first.field_146128_h - 8 + 104 + x, first.field_146129_i - 36 + 40 + y};
    }

    private static void down(int x, int y) {
        int[] at = canvas(x, y);
        screen().pressMouse(at[0], at[1], 0);
    }

    private static void dragTo(int x, int y, int button) {
        int[] at = canvas(x, y);
        screen().dragMouse(at[0], at[1], button);
        screen().releaseMouse(at[0], at[1], button);
    }

    /** Clicks a field of the panel: dx, dy from the panel's corner ("+ Input Slot" is at 8, 36). */
    private static void panelClick(int dx, int dy) {
        GuiButton first = button("+ Input Slot");
        screen().pressMouse(first.field_146128_h - 8 + dx, first.field_146129_i - 36 + dy, 0);
    }

    private static void ctrl(int key) {
        Keyboard.hold(29, true);
        screen().typeKey('\0', key);
        Keyboard.hold(29, false);
    }

    private static CustomEditorTemplate saved() {
        press("Save");
        return CustomTemplateManager.getById("custom_mod_example");
    }

    private static String preview() {
        // Draws once so the font renderer's drawn list holds the current preview; returns null if
        // no drawn text starts with "Preview: ".
        screen().draw(0, 0);
        for (String s : mc().field_71466_p.drawn) if (s.startsWith("Preview: ")) return s;
        return null;
    }

    @Test
    public void buildSelectDragCopyPasteAndDelete() throws Exception {
        // The default template has three slots, one field and one label. This adds in3 (the Role
        // button pressed twice to reach the input-list role, with Req:Yes clearing required),
        // out1, a list slot, a grid slot, a field and a label.
        press("+ Input Slot");
        press("Role:Input");
        press("Role:Output");
        press("Req:Yes");
        press("+ Output Slot");
        press("+ List Slot");
        press("+ Grid Slot");
        press("+ Text/Num");
        press("+ Label");
        CustomEditorTemplate t = saved();
        assertEquals(7, t.slots.size());
        assertEquals(CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST, t.slots.get(3).role);
        assertFalse(t.slots.get(3).required);
        assertEquals("in3", t.slots.get(3).key);
        assertEquals("out1", t.slots.get(4).key);
        assertEquals(2, t.fields.size());
        assertEquals(2, t.labels.size());

        // Click in1, Ctrl+click in2, drag both 10 px right with snap: 18 + 10 snaps to 27.
        down(30, 40);
        Keyboard.hold(29, true);
        down(53, 35);
        Keyboard.hold(29, false);
        assertEquals("Del (2)", button("Del (2)").field_146126_j);
        dragTo(63, 38, 0);
        // Pressing Snap:ON turns snapping off, so the drag of 2 px right and 1 px down moves in1
        // from (27, 27) to (29, 28) and moves in2 by the same 2 px to 56.
        press("Snap:ON");
        down(35, 35);
        dragTo(37, 36, 0);
        t = saved();
        assertEquals(29, t.slots.get(0).x);
        assertEquals(28, t.slots.get(0).y);
        assertEquals(56, t.slots.get(1).x);

        // A box over the two outputs, then the Delete key.
        down(165, 100);
        dragTo(100, 20, 0);
        screen().typeKey('\0', Keyboard.KEY_DELETE);
        t = saved();
        assertEquals(5, t.slots.size());
        assertEquals("in3", t.slots.get(2).key);

        // Ctrl+C and Ctrl+V copy in1 beside it under a free key; Copy, Paste and Del do the same.
        down(37, 36);
        ctrl(Keyboard.KEY_C);
        ctrl(Keyboard.KEY_V);
        press("Copy");
        press("Paste");
        press("Del Selected");
        t = saved();
        assertEquals(6, t.slots.size());
        assertEquals("in4", t.slots.get(5).key);
        assertEquals(29 + 18, t.slots.get(5).x);

        // Ctrl+A selects 6 slots, 2 fields and 2 labels, so the button reads Del (10).
        ctrl(Keyboard.KEY_A);
        press("Del (" + (6 + 2 + 2) + ")");
        assertEquals(0, saved().slots.size());
    }

    @Test
    public void propertiesScriptsTokensAndCanvas() throws Exception {
        // The inspector's left edge, from the panel's corner: Back sits 50 px left of the panel's right edge.
        GuiButton back = button("Back");
        int insp = back.field_146128_h + 50 - 148 - (button("+ Input Slot").field_146128_h - 8);
        // in1: key "ore", label "In 1!"; the ticks field: Quoted, 8 px narrower, default "2005".
        down(26, 35);
        panelClick(insp + 10, 70);
        // Three backspaces erase in1 before ore is typed; the label and the default are only
        // appended to, giving In 1! and 2005.
        type("\b\b\bore");
        panelClick(insp + 10, 96);
        type("!");
        down(20, 70);
        // Number moves the field to the Quoted type, and -W narrows it by 8 px to 56.
        press("Number");
        press("-W");
        panelClick(insp + 10, 122);
        type("5");
        // Nothing selected, then the name; then a token into each script and a typed add script.
        down(160, 100);
        panelClick(80, 8);
        type(" 2");
        press("Token: {ore}");
        press("Token: {in2}");
        press("+Insert");
        GuiButton removeInsert = null;
        for (GuiButton b : screen().buttons()) if (b.field_146126_j.equals("+Insert")) removeInsert = b;
        screen().pressMouse(removeInsert.field_146128_h + 1, removeInsert.field_146129_i + 1, 0);
        // {in1} stays literal in the preview, as no slot is keyed in1 after the rename to ore.
        assertTrue(preview().startsWith("Preview: mods.mymod.Machine.addRecipe(<minecraft:diamond> * 2, {in1}, <"));
        panelClick(90, 186);
        // 80 backspaces empty the add script; the preview then shows the iron ingot for {ore} and
        // the quoted default for {ticks}.
        type(new String(new char[80]).replace('\0', '\b') + "x({ore}, {ticks})");
        assertEquals("Preview: x(<minecraft:iron_ingot>, \"2005\")", preview());

        // Width +18, the resize handle dragged 10 right and 20 down (snapped to 9), then the 9x9 preset.
        press("+18");
        // The asserted sizes are multiples of the 9 px grid: 207 = 23 × 9 and 126 = 14 × 9.
        down(194, 110);
        dragTo(204, 130, 0);
        assertEquals(207, saved().canvasWidth);
        assertEquals(126, saved().canvasHeight);
        press("9x9");
        // Panning with the right button scrolls the canvas under the viewport: in1 then sits 10 px up and left.
        int[] at = canvas(50, 50);
        screen().pressMouse(at[0], at[1], 1);
        screen().dragMouse(at[0] - 10, at[1] - 10, 1);
        screen().releaseMouse(at[0] - 10, at[1] - 10, 1);
        down(18 - 10 + 4, 27 - 10 + 4);
        press("Req:Yes");
        CustomEditorTemplate t = saved();
        assertFalse(t.slots.get(0).required);
        assertEquals("MyMod Machine 2", t.name);
        assertEquals("ore", t.slots.get(0).key);
        assertEquals("In 1!", t.slots.get(0).label);
        assertEquals(CustomEditorTemplate.CustomFieldDef.TYPE_QUOTED, t.fields.get(0).type);
        assertEquals(56, t.fields.get(0).width);
        assertEquals("2005", t.fields.get(0).defaultValue);
        assertEquals("x({ore}, {ticks})", t.addTemplate);
        assertTrue(t.removeTemplate.endsWith("{out});{out}"));
        assertEquals(216, t.canvasWidth);
        assertEquals(180, t.canvasHeight);
    }

    @Test
    public void newSaveBackAndWriteWithTheNewLayoutAfterRestart() throws Exception {
        press("New");
        press("+ Input Slot");
        press("Save");
        assertTrue(drew("\u00a7aSaved locally to config/VisualTweaker/templates.json!", 0, 0));
        assertTrue(templatesFile().contains("\"New Custom Mod\""));
        press("Back");
        assertTrue(drew("New Custom Mod", 0, 0));
        // Iron in slot 0 and gold in slot 1 give addRecipe(gold × 5, iron), so slot 1 of the new
        // layout is its output.
        put(0, 0);
        put(1, 1);
        press("Write Recipe");
        assertEquals("// New Custom Mod (Custom)\nmods.mymod.Machine.addRecipe(<minecraft:gold_ingot> * 5, <minecraft:iron_ingot>);\n\n", script());

        // restart keeps the folder, so the saved template is loaded back, fourth after the three
        // defaults.
        restart("Steve");
        assertEquals(4, CustomTemplateManager.getTemplates().size());
        assertEquals("New Custom Mod", CustomTemplateManager.getTemplates().get(3).name);
    }

    @Test
    public void saveAndDeleteInSingleplayerGoThroughTheServerAndEscapeReturns() throws Exception {
        client("Steve");
        singleplayer();
        openEditor();
        press("Custom");
        press("Design");
        panelClick(80, 8);
        type(" 2");
        press("Save");
        // The tick lets the server handle the save and answer before the chat line and the file
        // are read.
        tick();
        assertEquals("\u00a7a[VisualTweaker] [Server] Custom editors saved & synced.", lastChat());
        assertTrue(templatesFile().contains("\"MyMod Machine 2\""));
        screen().typeKey('\0', Keyboard.KEY_ESCAPE);
        assertTrue(screen() instanceof GuiVTweaker);
        assertTrue(drew("MyMod Machine 2", 0, 0));

        press("Design");
        press("Delete");
        tick();
        assertFalse(templatesFile().contains("custom_mod_example"));
        assertTrue(drew("Alloy Smelter", 0, 0));
    }

    @Test
    public void pasteStaysOnTheCanvasAndDeleteKeepsTheOtherElements() throws Exception {
        // Three default slots plus an output and its copy make five. Backspace deletes in1 and the
        // slot at (116, 35), which were selected together, leaving in2 and two out1 slots, with
        // the copy at (156, 36) inside the canvas.
        press("+ Output Slot");
        press("Copy");
        press("Paste");
        down(30, 40);
        Keyboard.hold(157, true);
        down(116, 35);
        Keyboard.hold(157, false);
        screen().typeKey('\0', Keyboard.KEY_BACK);
        CustomEditorTemplate t = saved();
        assertEquals(3, t.slots.size());
        assertEquals("in2", t.slots.get(0).key);
        assertEquals("out1", t.slots.get(1).key);
        assertEquals("out1", t.slots.get(2).key);
        assertEquals(156, t.slots.get(2).x);
        assertEquals(36, t.slots.get(2).y);
        assertEquals(1, t.fields.size());
    }
}
