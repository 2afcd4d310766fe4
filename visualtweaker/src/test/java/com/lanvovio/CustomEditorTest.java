/*
 * Drives the Custom tab of the /vtweaker editor, opened locally on a server without the mod,
 * through Game's click and key helpers. The first test steps through the three templates with <
 * and >, fills ghost slots and number fields, and checks the exact lines appended to
 * scripts/VisualTweakerGUI.zs. The second checks that refusals write nothing and that a slot's
 * tooltip names its key and role.
 */
package com.lanvovio;

import static com.lanvovio.Game.*;
import static org.junit.Assert.*;

import net.minecraft.client.gui.inventory.GuiContainer;

import org.junit.Before;
import org.junit.Test;

/** The Custom tab steps through the templates and writes through the template engine. */
public class CustomEditorTest {

    @Before
    public void openCustomTab() throws Exception {
        localEditor("Steve");
        press("Custom");
    }

    @Test
    public void customTabStepsThroughTemplatesAndWritesThem() throws Exception {
        assertTrue(drew("MyMod Machine", 0, 0));
        // From MyMod Machine, < lands on Blood Altar and two > presses land on Alloy Smelter, so
        // the list wraps in the order Blood Altar, MyMod Machine, Alloy Smelter.
        press("<");
        assertTrue(drew("Blood Altar", 0, 0));
        press(">");
        press(">");
        assertTrue(drew("Alloy Smelter", 0, 0));

        put(0, 0);
        put(2, 2);
        put(1, 3);
        press("Write Recipe");
        press(">");
        put(0, 0);
        put(1, 1);
        // Each leading \b erases one character of the field's default before the new value is
        // typed, since typeInto appends to what the field holds.
        typeInto(185, 38, "\b3");
        typeInto(185, 62, "\b\b\b\b5000");
        typeInto(185, 86, "\b10");
        typeInto(185, 110, "\b1");
        press("Write Recipe");
        press(">");
        put(0, 0);
        put(1, 2);
        typeInto(95, 92, "\b\b\b300");
        press("Write Recipe");
        press("Remove");
        assertEquals("// Alloy Smelter (Custom)\n"
                + "mods.enderio.AlloySmelter.addRecipe(<minecraft:gold_ingot> * 5, [<minecraft:iron_ingot>, <minecraft:stick>], 2000);\n\n"
                + "// Blood Altar (Custom)\n"
                + "mods.bloodmagic.Altar.addRecipe(<minecraft:gold_ingot> * 5, <minecraft:iron_ingot>, 3, 5000, 10, 1);\n\n"
                + "// MyMod Machine (Custom)\n"
                + "mods.mymod.Machine.addRecipe(<minecraft:gold_ingot> * 5, <minecraft:iron_ingot>, null, 300);\n\n"
                + "// MyMod Machine (Custom)\n"
                + "mods.mymod.Machine.removeRecipe(<minecraft:gold_ingot>);\n\n", script());
        assertEquals("\u00a7a[VisualTweaker] [Local] MyMod Machine removal written.", lastChat());
    }

    @Test
    public void customTabRefusesEmptyRequiredSlotAndNonNumberAndShowsSlotRoles() throws Exception {
        // Gold goes into the output slot while slot 0, which holds in1, stays empty, so the first
        // refusal names in1.
        put(1, 2);
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Slot 'in1' is empty.", lastChat());
        put(0, 0);
        typeInto(95, 92, "x");
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Field 'ticks' must be a whole number.", lastChat());
        assertEquals("", script());

        int[] in2 = ((GuiContainer) screen()).slotCentre(slot(1));
        assertTrue(drew("Input Slot {in2}", in2[0], in2[1]));
        assertTrue(mc().field_71466_p.drawn.contains("\u00a77Optional"));
    }
}
