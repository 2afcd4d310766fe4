/*
 * Fills each tab of the /vtweaker editor, opened locally for Steve before every test, by clicking
 * inventory stacks into ghost slots and typing into fields. It then compares the text appended to
 * scripts/VisualTweakerGUI.zs and the last chat line. Ghost slots are also driven through the
 * container's click handler directly, and the player's real stacks are checked to keep their
 * identity and count.
 */
package com.lanvovio;

import static com.lanvovio.Game.*;
import static org.junit.Assert.*;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Every tab of the editor opened by /vtweaker, filled by clicking as a player does. */
public class RecipeEditorTest {
    private EntityPlayerMP steve;

    @Before
    public void openLocally() throws Exception {
        steve = localEditor("Steve");
    }

    /**
     * The stack on the mouse cursor, or null when nothing is held.
     */
    private static ItemStack cursor() {
        return mc().field_71439_g.field_71071_by.func_70445_o();
    }

    @Test
    public void ghostSlotsHoldCopiesAndNeverMoveRealItems() {
        ItemStack iron = steve.field_71071_by.func_70301_a(0);
        // Picking up inventory slot 0 puts a copy of all 10 iron on the cursor, while the
        // inventory keeps the same stack object.
        click(inventorySlot(0), 0);
        assertEquals(10, cursor().field_77994_a);
        // Afterwards ghost 0 holds one item and output ghost 9 holds the full 10.
        put(1, 0, 9);
        put(0, 9);
        assertEquals(1, ghost(0).field_77994_a);
        assertEquals(10, ghost(9).field_77994_a);
        // A right click on the gold takes one item. A right click on ghost 0 empties it, and a
        // click outside the window clears the cursor.
        click(inventorySlot(1), 1);
        assertEquals(1, cursor().field_77994_a);
        click(slot(0), 1);
        assertNull(ghost(0));
        clickAt(-5, -5);
        assertNull(cursor());

        // With key 42 held, a click on ghost 9 raises it from 10 to 11, and a click on the sticks
        // puts one stick into ghost 0.
        Keyboard.hold(42, true);
        click(slot(9), 0);
        assertEquals(11, ghost(9).field_77994_a);
        click(inventorySlot(2), 0);
        Keyboard.hold(42, false);
        assertSame(Game.STICK, ghost(0).func_77973_b());
        assertEquals(1, ghost(0).field_77994_a);
        assertSame(iron, steve.field_71071_by.func_70301_a(0));
        assertEquals(10, iron.field_77994_a);

        // Ghost contents belong to each tab: the dye put on Smelting leaves Crafting's stick in
        // place, and Clear empties slots 0 and 9.
        press("Smelting");
        put(3, 0);
        press("Crafting");
        assertSame(Game.STICK, ghost(0).func_77973_b());
        press("Clear");
        assertNull(ghost(0));
        assertNull(ghost(9));
    }

    @Test
    public void dropKeyAndDoubleClickLeaveGhostSlotsOnEveryTab() {
        // The index picks both the tab and the stack: iron on Crafting, gold on Anvil, sticks on
        // GT 6.
        String[] tabs = {"Crafting", "Anvil", "GT 6"};
        for (int i = 0; i < tabs.length; i++) {
            press(tabs[i]);
            GuiVTweaker gui = (GuiVTweaker) screen();
            int inventoryId = inventorySlot(i).field_75222_d;
            put(i, 0);
            clickAt(-5, -5);
            // Mode 4 on ghost 0 with an empty cursor keeps its item, and the player drops nothing.
            gui.func_146984_a(slot(0), 0, 1, 4);
            assertNotNull(tabs[i], ghost(0));
            assertTrue(steve.dropped.isEmpty());
            click(inventorySlot(i), 1);
            // With one item held, mode 6 is sent through the screen on ghost 0 and straight to the
            // container on the inventory slot's id, and ghost 0 stays filled after both.
            gui.func_146984_a(slot(0), 0, 0, 6);
            gui.field_147002_h.func_75144_a(inventoryId, 0, 6, steve);
            assertNotNull(tabs[i], ghost(0));
        }
    }

    @Test
    public void craftingWritesShapedShapelessAndRemove() throws Exception {
        // Iron on the diagonal (slots 0, 4 and 8) and the dye with damage 4 and count 3 in output
        // 9 give the shaped rows with nulls, a shapeless list of three irons, and a remove by
        // output.
        put(0, 0, 4, 8);
        put(3, 9);
        press("Shaped");
        press("Shapeless");
        press("Remove");
        assertEquals("recipes.addShaped(<minecraft:dye:4> * 3, [\n"
                + "    [<minecraft:iron_ingot>, null, null],\n"
                + "    [null, <minecraft:iron_ingot>, null],\n"
                + "    [null, null, <minecraft:iron_ingot>]\n"
                + "]);\n\n"
                + "recipes.addShapeless(<minecraft:dye:4> * 3, [<minecraft:iron_ingot>, <minecraft:iron_ingot>, <minecraft:iron_ingot>]);\n\n"
                + "recipes.remove(<minecraft:dye:4>);\n\n", script());
        assertEquals("\u00a7a[VisualTweaker] [Local] Crafting recipe removal written.", lastChat());
    }

    @Test
    public void smeltingWritesAndRemoves() throws Exception {
        press("Smelting");
        put(0, 0);
        put(1, 1);
        press("Write Smelt");
        press("Remove Smelt");
        assertEquals("furnace.addRecipe(<minecraft:gold_ingot> * 5, <minecraft:iron_ingot>);\n\n"
                + "furnace.remove(<minecraft:gold_ingot>);\n\n", script());
    }

    @Test
    public void anvilWritesRepairAndRemove() throws Exception {
        press("Anvil");
        put(0, 0);
        put(1, 1);
        put(2, 2);
        press("Write Repair");
        press("Remove");
        assertEquals("// Anvil line\nanvil.addRecipe(<minecraft:stick>, <minecraft:iron_ingot>, <minecraft:gold_ingot>);\n\n"
                + "// Anvil line\nanvil.remove(<minecraft:stick>);\n\n", script());
        assertEquals("\u00a7a[VisualTweaker] [Local] Anvil remove written.", lastChat());
    }

    @Test
    public void thaumWritesArcaneCrucibleAndInfusion() throws Exception {
        press("Thaum");
        // Seven backspaces clear the key field before KEY"1 is typed; every form writes the quote
        // escaped with a backslash.
        typeInto(150, 38, "\b\b\b\b\b\b\bKEY\"1");
        typeInto(150, 64, "ordo");
        // The aspect name and amount come from two fields and are written joined as "ordo 5".
        typeInto(220, 64, "5");
        put(0, 4);
        put(1, 9);
        press("Write Recipe");
        press("Crucible");
        // Crucible reuses the key and aspects, and the stick in slot 0 is written after the gold
        // output.
        put(2, 0);
        put(1, 1);
        press("Write Recipe");
        press("Remove");
        press("Infusion");
        // Infusion has no Remove. Its line is written as the key, the centre iron from slot 4, the
        // sticks from slots 0 and 8, the aspects, then the gold from slot 9.
        assertFalse(button("Remove").field_146124_l);
        put(0, 4);
        put(2, 0, 8);
        put(1, 9);
        press("Write Recipe");
        assertEquals("// Thaumcraft 4 Arcane Worktable (Requires ModTweaker)\n"
                + "mods.thaumcraft.Arcane.addShaped(\"KEY\\\"1\", <minecraft:gold_ingot> * 5, \"ordo 5\", [\n"
                + "    [null, null, null],\n"
                + "    [null, <minecraft:iron_ingot>, null],\n"
                + "    [null, null, null]\n"
                + "]);\n\n"
                + "// Thaumcraft 4 Crucible (Requires ModTweaker)\n"
                + "mods.thaumcraft.Crucible.addRecipe(\"KEY\\\"1\", <minecraft:gold_ingot> * 5, <minecraft:stick>, \"ordo 5\");\n\n"
                + "// Thaumcraft 4 Crucible remove (Requires ModTweaker)\n"
                + "mods.thaumcraft.Crucible.removeRecipe(<minecraft:gold_ingot>);\n\n"
                + "// Thaumcraft Infusion Altar\n"
                + "mods.thaumcraft.Infusion.addRecipe(\"KEY\\\"1\", <minecraft:iron_ingot>, [<minecraft:stick>, <minecraft:stick>], \"ordo 5\", <minecraft:gold_ingot>, 5);\n\n",
                script());
    }

    @Test
    public void botaniaWritesRunicApothecaryAndManaPool() throws Exception {
        press("Botania");
        // 1234 replaces the mana field's four characters and survives a switch to Crafting and
        // back; all three forms read the same slots.
        typeInto(180, 84, "\b\b\b\b1234");
        press("Crafting");
        press("Botania");
        put(0, 0);
        put(2, 8);
        put(1, 9);
        press("Write Recipe");
        // Apothecary and Pool write the output without its count, and Pool writes just the iron
        // from the ring.
        press("Apothe.");
        press("Pool");
        assertEquals("// Botania Runic Altar (Requires ModTweaker)\n"
                + "mods.botania.RuneAltar.addRecipe(<minecraft:gold_ingot> * 5, [<minecraft:iron_ingot>, <minecraft:stick>], 1234);\n\n"
                + "// Botania Petal Apothecary\n"
                + "mods.botania.Apothecary.addRecipe(<minecraft:gold_ingot>, [<minecraft:iron_ingot>, <minecraft:stick>]);\n\n"
                + "// Botania Mana Pool\n"
                + "mods.botania.ManaInfusion.addInfusion(<minecraft:gold_ingot>, <minecraft:iron_ingot>, 1234);\n\n", script());
    }

    @Test
    public void gtWritesEachScriptForm() throws Exception {
        press("GT 6");
        put(0, 0);
        put(2, 1);
        put(1, 9, 10);
        put(3, 13);
        // The M: button names the machine the next Write GT uses: CircuitAssembler first, then
        // ChemicalReactor, then Assembler.
        press("Write GT");
        press("M: CircuitAssembler");
        press("Write GT");
        press("M: ChemicalReactor");
        press("Write GT");
        // The two presses above plus these nine make 11 presses back to CircuitAssembler, so the
        // list cycles through 11 machines.
        for (int i = 0; i < 9; i++) press(buttonStartingWith("M: "));
        assertEquals("M: CircuitAssembler", buttonStartingWith("M: "));
        assertEquals("// GregTech 6 Recipe: CircuitAssembler\n"
                + "mods.gregtech.CircuitAssembler.addRecipe(<minecraft:gold_ingot>, [<minecraft:iron_ingot>, <minecraft:stick>, <minecraft:dye:4>], <liquid:water> * 0, 64, 16);\n\n"
                + "// GregTech 6 Recipe: ChemicalReactor\n"
                + "mods.gregtech.ChemicalReactor.addRecipe(<minecraft:gold_ingot>, <minecraft:gold_ingot>, null, <minecraft:iron_ingot>, <minecraft:stick>, null, 64, 16);\n\n"
                + "// GregTech 6 Recipe: Assembler\n"
                + "mods.gregtech.Assembler.addRecipe(<minecraft:gold_ingot>, <minecraft:iron_ingot>, <minecraft:stick>, null, 64, 16);\n\n",
                script());
    }

    /**
     * Returns the label of the first button starting with the prefix, or null; the M: label
     * changes on each press, so it is looked up each time.
     */
    private static String buttonStartingWith(String prefix) {
        for (net.minecraft.client.gui.GuiButton b : screen().buttons()) {
            if (b.field_146126_j.startsWith(prefix)) return b.field_146126_j;
        }
        return null;
    }

    @Test
    public void tabsRefuseMissingItemsAndBadNumbers() throws Exception {
        // Each refused press shows which check stopped it: Crafting reports the empty output
        // before the empty grid.
        press("Shaped");
        assertEquals("\u00a7c[VisualTweaker] Output slot is empty.", lastChat());
        put(0, 9);
        press("Shaped");
        assertEquals("\u00a7c[VisualTweaker] Crafting grid is empty.", lastChat());

        press("Smelting");
        put(0, 0);
        press("Write Smelt");
        assertEquals("\u00a7c[VisualTweaker] Both input and output slots are required.", lastChat());

        press("Anvil");
        put(0, 2);
        press("Write Repair");
        assertEquals("\u00a7c[VisualTweaker] Need left + output.", lastChat());

        press("Thaum");
        put(0, 9);
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Arcane crafting grid is empty.", lastChat());
        put(0, 0);
        typeInto(150, 64, "ordo");
        // An amount of x leaves no valid aspect pair.
        typeInto(220, 64, "x");
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Enter at least one valid aspect and amount.", lastChat());
        press("Crucible");
        put(0, 1);
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Catalyst slot is empty.", lastChat());
        press("Infusion");
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Output slot is empty.", lastChat());

        press("Botania");
        put(0, 9);
        press("Pool");
        assertEquals("\u00a7c[VisualTweaker] Need at least 1 input item in the ring.", lastChat());
        // Backspace then - leaves the mana field holding something that is not a positive number.
        typeInto(180, 84, "\b-");
        press("Write Recipe");
        assertEquals("\u00a7c[VisualTweaker] Mana cost must be a valid positive number.", lastChat());

        press("GT 6");
        put(0, 0);
        press("Write GT");
        assertEquals("\u00a7c[VisualTweaker] No output provided.", lastChat());
        // No refused press wrote anything, so the script is still absent or empty.
        assertEquals("", script());
    }
}
