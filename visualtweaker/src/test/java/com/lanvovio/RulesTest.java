/*
 * Exercises the pure rules under the editor screens: how item stacks become script item strings,
 * how the infusion builder picks its centre item, how the template engine fills placeholders and
 * reports what is missing, how the template manager loads, repairs and edits templates, how long
 * strings are framed in a byte buffer, and how ghost slots react to clicks. Most tests call static
 * methods directly, while the manager and ghost-slot tests first set up a client through the Game
 * helpers and share the templates file on disk and the manager's static template list.
 */
package com.lanvovio;

import static com.lanvovio.Game.*;
import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

import com.lanvovio.CustomEditorTemplate.CustomFieldDef;
import com.lanvovio.CustomEditorTemplate.CustomSlotDef;

/** The rules the screens and messages rest on: item strings, the template engine and manager, messages, designer and ghost slots. */
public class RulesTest {

    @Test
    public void itemStringsFollowMetaSubtypesAndCount() {
        // Meta 32767 prints as the wildcard "*", and dye keeps ":0" while stick drops a zero meta
        // but keeps ":3", so the meta suffix depends on the item as well as the value.
        assertEquals("<minecraft:dye:*>", ScriptGenerator.getItemString(new ItemStack(DYE, 1, 32767)));
        assertEquals("<minecraft:dye:0>", ScriptGenerator.getItemString(new ItemStack(DYE, 1, 0)));
        assertEquals("<minecraft:stick>", ScriptGenerator.getItemString(new ItemStack(STICK, 1, 0)));
        assertEquals("<minecraft:stick:3>", ScriptGenerator.getItemString(new ItemStack(STICK, 1, 3)));
        // An item the game does not know by name yields the literal text "null" rather than a
        // bracketed string.
        assertEquals("null", ScriptGenerator.getItemString(new ItemStack(new Item(), 1, 0)));
        // A count of 1 adds no "* 1" suffix to an output string.
        assertEquals("<minecraft:stick>", ScriptGenerator.getOutputItemString(new ItemStack(STICK, 1, 0)));
        // Backslashes and double quotes are each escaped: a\b" becomes a\\b\".
        assertEquals("a\\\\b\\\"", ScriptGenerator.esc("a\\b\""));
    }

    @Test
    public void infusionTakesFirstItemAsCentreWhenSlotFourIsEmpty() {
        // Slot 4 of the grid stays empty, so the first filled slot in grid order (iron in slot 2)
        // becomes the centre and the rest (the stick in slot 6) form the component list; the
        // aspect text is trimmed and the output count of 2 is not printed.
        ItemStack[] grid = new ItemStack[9];
        grid[2] = new ItemStack(IRON, 1, 0);
        grid[6] = new ItemStack(STICK, 1, 0);
        assertEquals("// Thaumcraft Infusion Altar\nmods.thaumcraft.Infusion.addRecipe(\"ASPECTS\", <minecraft:iron_ingot>, "
                + "[<minecraft:stick>], \"ignis 5\", <minecraft:gold_ingot>, 5);\n",
                ScriptGenerator.buildThaumInfusion("  ", new ItemStack(GOLD, 2, 0), grid, " ignis 5 "));
    }

    /**
     * Every engine test uses the name "T", which is why each script starts with the header "// T
     * (Custom)".
     */
    private static CustomEditorTemplate template(String add, String remove) {
        return new CustomEditorTemplate("t", "T", add, remove);
    }

    @Test
    public void engineFillsOutputsListsAndGrids() {
        CustomEditorTemplate t = template("add({out}|{out_item}|{l}|{l_raw}|{g})", "rem({out}|{in})");
        // The third argument sets the slot's role, read from the messages below: 1 output, 2 input
        // list, 3 grid, 0 single input; the last argument marks the slot required, and each stack
        // in the array goes to the slot at the same index.
        t.slots.add(new CustomSlotDef(0, 0, 1, "out", "", true));
        t.slots.add(new CustomSlotDef(0, 0, 2, "l", "", true));
        t.slots.add(new CustomSlotDef(0, 0, 2, "l", "", true));
        t.slots.add(new CustomSlotDef(0, 0, 2, "l", "", false));
        t.slots.add(new CustomSlotDef(18, 20, 3, "g", "", true));
        t.slots.add(new CustomSlotDef(0, 36, 3, "g", "", true));
        t.slots.add(new CustomSlotDef(0, 18, 3, "g", "", true));
        t.slots.add(new CustomSlotDef(0, 0, 0, "in", "", true));
        ItemStack out = new ItemStack(GOLD, 3, 0);
        ItemStack iron = new ItemStack(IRON, 1, 0);
        ItemStack stick = new ItemStack(STICK, 1, 0);
        // The list slots receive iron, null and stick, and the null is dropped, giving [iron,
        // stick]; {l_raw} prints the same items without brackets.
        ItemStack[] stacks = {out, iron, null, stick, iron, stick, null, null};

        CustomTemplateEngine.Result add = CustomTemplateEngine.buildScript(t, stacks, null, false);
        assertTrue(add.ok);
        // The grid slots sit at (18,20), (0,36) and (0,18): y values 18 and 20 share a row, 36
        // starts the next, cells in a row sort by x, and the empty cell at (0,18) prints as null,
        // giving [[null, iron], [stick]].
        assertEquals("// T (Custom)\nadd(<minecraft:gold_ingot> * 3|<minecraft:gold_ingot>|[<minecraft:iron_ingot>, <minecraft:stick>]"
                + "|<minecraft:iron_ingot>, <minecraft:stick>|[[null, <minecraft:iron_ingot>], [<minecraft:stick>]])\n", add.value);
        // The remove script uses {in}, so only there is the empty required input refused.
        assertEquals("Slot 'in' is empty.", CustomTemplateEngine.buildScript(t, stacks, null, true).value);

        // All three list slots are empty here, so the add script fails on {l} before reaching {g};
        // the iron in the last slot fills {in}.
        ItemStack[] empty = {out, null, null, null, null, null, null, iron};
        assertEquals("Input list 'l' needs at least 1 item.", CustomTemplateEngine.buildScript(t, empty, null, false).value);
        // With only {g} left in the template the list is no longer checked, and a grid whose cells
        // are all empty is refused.
        t.addTemplate = "{g}";
        assertEquals("Grid 'g' is empty.", CustomTemplateEngine.buildScript(t, empty, null, false).value);
        t.addTemplate = "{out_item}";
        // A null stack array leaves the output slot empty.
        assertEquals("Output slot 'out' is empty.", CustomTemplateEngine.buildScript(t, null, null, false).value);
        t.addTemplate = "";
        assertEquals("Add script template is empty.", CustomTemplateEngine.buildScript(t, empty, null, false).value);
    }

    @Test
    public void engineFieldsQuoteRawNumbersAndDefaults() {
        CustomEditorTemplate t = template("f({n}, {q}, {r}, {d})", "r()");
        // The arguments after the type are the key, a label and the default value.
        t.fields.add(new CustomFieldDef(0, 0, 60, CustomFieldDef.TYPE_INT, "n", "", "1"));
        t.fields.add(new CustomFieldDef(0, 0, 60, CustomFieldDef.TYPE_QUOTED, "q", "", ""));
        t.fields.add(new CustomFieldDef(0, 0, 60, CustomFieldDef.TYPE_RAW, "r", "", ""));
        t.fields.add(new CustomFieldDef(0, 0, 60, CustomFieldDef.TYPE_INT, "d", "", "7"));
        Map<String, String> values = new HashMap<String, String>();
        values.put("n", " 42 ");
        values.put("q", "say \"hi\"");
        values.put("r", " <x> ");
        values.put("d", "  ");
        // " 42 " and " <x> " come out trimmed, the quoted field is wrapped and its inner quotes
        // escaped, and the blank value of d falls back to its default 7.
        assertEquals("// T (Custom)\nf(42, \"say \\\"hi\\\"\", <x>, 7)\n", CustomTemplateEngine.buildScript(t, null, values, false).value);
        // 2147483648 is one above the largest int, so it counts as not a whole number.
        values.put("n", "2147483648");
        assertEquals("Field 'n' must be a whole number.", CustomTemplateEngine.buildScript(t, null, values, false).value);
        // The remove template "r()" uses no field, so the bad value in n is not checked there.
        assertTrue(CustomTemplateEngine.buildScript(t, null, values, true).ok);
    }

    @Test
    public void managerLoadsSavesSanitizesAndRefusesBadJson() throws Exception {
        client("Steve");
        File file = new File("config/VisualTweaker/templates.json");
        try (FileWriter w = new FileWriter(file)) {
            w.write("{broken");
        }
        // Unparseable JSON leaves the three default templates loaded and, as the next check shows,
        // leaves the broken file untouched.
        CustomTemplateManager.loadFromDisk();
        assertEquals(3, CustomTemplateManager.getTemplates().size());
        assertEquals("{broken", templatesFile());
        try (FileWriter w = new FileWriter(file)) {
            w.write("[]");
        }
        // An empty array also falls back to the defaults, but this time the file is rewritten with
        // them.
        CustomTemplateManager.loadFromDisk();
        assertEquals(3, CustomTemplateManager.getTemplates().size());
        assertTrue(templatesFile().contains("custom_mod_example"));

        // A string that fails to parse returns false and keeps the current list.
        assertFalse(CustomTemplateManager.loadFromJsonString("{broken"));
        assertEquals(3, CustomTemplateManager.getTemplates().size());
        // The null entry is dropped; the surviving entry gets the name "Custom Editor" for its
        // blank one, a generated 8-character id, a width of 400 lowered to 360, a height of 10
        // raised to 72, and an empty list for null slots.
        assertTrue(CustomTemplateManager.loadFromJsonString("[null, {\"name\":\" \",\"canvasWidth\":400,\"canvasHeight\":10,\"slots\":null}]"));
        CustomEditorTemplate t = CustomTemplateManager.getTemplates().get(0);
        assertEquals(1, CustomTemplateManager.getTemplates().size());
        assertEquals("Custom Editor", t.name);
        assertEquals(8, t.id.length());
        assertEquals(360, t.canvasWidth);
        assertEquals(72, t.canvasHeight);
        assertTrue(t.slots.isEmpty());

        CustomEditorTemplate copy = t.deepCopy();
        copy.name = "Changed";
        // Upserting a copy with an existing id replaces that entry in place, while a template with
        // a null id is added at the end.
        CustomTemplateManager.upsertTemplate(copy);
        CustomTemplateManager.upsertTemplate(new CustomEditorTemplate(null, "New", "a", "r"));
        assertEquals("Changed", CustomTemplateManager.getTemplates().get(0).name);
        assertEquals("New", CustomTemplateManager.getTemplates().get(1).name);
        // Deleting by id removes the first entry and shifts "New" to index 0.
        CustomTemplateManager.deleteTemplate(t.id);
        assertEquals("New", CustomTemplateManager.getTemplates().get(0).name);
    }

    @Test
    public void longStringsRoundTripAndRefuseBadLengths() {
        ByteBuf buf = Unpooled.buffer();
        PacketUtils.writeLongString(buf, null);
        PacketUtils.writeLongString(buf, "\u00e9");
        // Null reads back as null and uses up its own bytes, so only the second string's 4-byte
        // length and the two UTF-8 bytes of é remain.
        assertNull(PacketUtils.readLongString(buf));
        assertEquals(4 + 2, buf.readableBytes());
        assertEquals("\u00e9", PacketUtils.readLongString(buf));
        // The declared length of 5 exceeds the single byte that follows, so reading runs past the
        // buffer and throws.
        buf.writeInt(5);
        buf.writeByte(1);
        try {
            PacketUtils.readLongString(buf);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void anvilAndGtGhostSlotsHoldOneAndRightClickClears() throws Exception {
        localEditor("Steve");
        press("Anvil");
        put(0, 2);
        // A ghost slot stores a single item whatever was placed into it.
        assertEquals(1, ghost(2).field_77994_a);
        // Button 1 clears the ghost slot.
        click(slot(2), 1);
        assertNull(ghost(2));
        // Clicking inventory slot 1 repeatedly with key 54 held must leave ghost slot 2 filled
        // again.
        Keyboard.hold(54, true);
        click(inventorySlot(1), 0);
        click(inventorySlot(1), 0);
        click(inventorySlot(1), 0);
        click(inventorySlot(1), 0);
        Keyboard.hold(54, false);
        assertNotNull(ghost(2));
        press("GT 6");
        put(1, 9);
        assertEquals(1, ghost(9).field_77994_a);
        // The Clear button empties the GT 6 ghost slot as well.
        press("Clear");
        assertNull(ghost(9));
    }
}
