/*
 * Turns item stacks and recipe settings into ZenScript text and appends it to
 * scripts/VisualTweakerGUI.zs. getItemString and getOutputItemString render each stack as a
 * bracket reference, and the build methods assemble one recipe call from those references. The
 * write methods pass a built string to appendRawScript, the synchronized append that
 * PacketWriteScript also uses for blocks sent by clients. The builders keep no state; the only
 * shared resource is the script file, which is opened in append mode on each call.
 */
package com.lanvovio;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ScriptGenerator {
    /**
     * A relative path, so it resolves against the process working directory; every append made
     * through appendRawScript goes to this one file.
     */
    private static final File SCRIPT_FILE = new File("scripts", "VisualTweakerGUI.zs");

    // ==========================================
    // HELPERS
    // ==========================================
    public static String esc(String s) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would be doubled too. Example: a"b\ becomes a\"b\\.
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String getItemString(ItemStack stack) {
        // Returns the literal "null" so callers can drop it straight into the script text for
        // empty slots.
        // A null stack, a null item or an unregistered item all yield the literal text null.
        if (stack == null || stack.func_77973_b() == null) return "null";
        String name = Item.field_150901_e.func_148750_c(stack.func_77973_b());
        if (name == null) return "null";

        int meta = stack.func_77960_j();
        // Metadata 32767 is written as the :* wildcard instead of as a number.
        if (meta == 32767) {
            return "<" + name + ":*>";
        }
        // Meta 0 drops the suffix only when func_77981_g is false; when it is true, meta 0 is
        // written as <name:0>, and meta 3 is always written as <name:3>.
        if (meta == 0 && !stack.func_77981_g()) {
            return "<" + name + ">";
        }
        return "<" + name + ":" + meta + ">";
    }

    public static String getOutputItemString(ItemStack stack) {
        String base = getItemString(stack);
        // Empty slots keep the plain null literal with no count; otherwise a field_77994_a of 4
        // gives <name> * 4, while 1 or less adds nothing.
        if ("null".equals(base) || stack == null) return base;
        if (stack.field_77994_a > 1) {
            return base + " * " + stack.field_77994_a;
        }
        return base;
    }
    /**
     * Comma-joins the parts without brackets; an empty list gives an empty string, so a builder
     * that wraps the result in brackets writes [].
     */
    public static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    // ==========================================
    // BUILDERS (raw zs)
    // ==========================================
    public static String buildShaped(ItemStack out, ItemStack[] in) {
        StringBuilder sb = new StringBuilder();
        // Only the output may carry a count suffix; the grid cells use getItemString and never do.
        sb.append("recipes.addShaped(").append(getOutputItemString(out)).append(", [\n");
        // Expects at least nine entries laid out row by row, index r * 3 + c; a shorter array
        // throws ArrayIndexOutOfBoundsException. Empty slots are written as null to keep the
        // grid shape.
        // Needs at least 9 entries in row-major order: row r uses indices r*3 to r*3+2, so row 1
        // uses 3, 4 and 5. Null slots are written as null, which keeps the grid shape. Only rows 0
        // and 1 get a trailing comma.
        for (int r = 0; r < 3; r++) {
            sb.append("    [")
                    .append(getItemString(in[r * 3])).append(", ")
                    .append(getItemString(in[r * 3 + 1])).append(", ")
                    .append(getItemString(in[r * 3 + 2])).append("]")
                    .append(r < 2 ? "," : "")
                    .append("\n");
        }
        sb.append("]);\n");
        return sb.toString();
    }

    public static String buildShapeless(ItemStack out, ItemStack[] in) {
        StringBuilder sb = new StringBuilder();
        sb.append("recipes.addShapeless(").append(getOutputItemString(out)).append(", [");
        boolean first = true;
        // Unlike the shaped writer, empty slots are dropped, so the list holds only real
        // ingredients; an all-empty grid yields "[]".
        // Unlike the shaped grid, null slots are dropped. An all-null array gives [].
        for (ItemStack s : in) {
            if (s == null) continue;
            if (!first) sb.append(", ");
            sb.append(getItemString(s));
            first = false;
        }
        sb.append("]);\n");
        return sb.toString();
    }

    /**
     * Removal lines use getItemString, so the count of the given stack is never written.
     */
    public static String buildRemove(ItemStack out) {
        return "recipes.remove(" + getItemString(out) + ");\n";
    }

    /**
     * The generated call puts the output first and the input second, the reverse of this method's
     * parameter order.
     */
    public static String buildFurnace(ItemStack input, ItemStack output) {
        return "furnace.addRecipe(" + getOutputItemString(output) + ", " + getItemString(input) + ");\n";
    }

    public static String buildFurnaceRemove(ItemStack output) {
        return "furnace.remove(" + getItemString(output) + ");\n";
    }

    /**
     * Each of these write helpers appends its builder's text and ignores the boolean that
     * appendRawScript returns.
     */
    public static void writeShaped(ItemStack out, ItemStack[] in) {
        appendRawScript(buildShaped(out, in));
    }

    public static void writeShapeless(ItemStack out, ItemStack[] in) {
        appendRawScript(buildShapeless(out, in));
    }

    public static void writeRemove(ItemStack out) {
        appendRawScript(buildRemove(out));
    }

    public static void writeFurnace(ItemStack input, ItemStack output) {
        appendRawScript(buildFurnace(input, output));
    }

    public static void writeFurnaceRemove(ItemStack output) {
        appendRawScript(buildFurnaceRemove(output));
    }

    public static String buildThaumArcaneShaped(String research, ItemStack out, ItemStack[] grid, String aspects) {
        // A null or blank research key becomes ASPECTS, while aspects become empty only when null.
        // Both are trimmed, escaped and quoted; item references are inserted as they are.
        String r = (research == null || research.trim().isEmpty()) ? "ASPECTS" : research.trim();
        String a = (aspects == null) ? "" : aspects.trim();

        StringBuilder sb = new StringBuilder();
        sb.append("// Thaumcraft 4 Arcane Worktable (Requires ModTweaker)\n");
        sb.append("mods.thaumcraft.Arcane.addShaped(")
                .append("\"").append(esc(r)).append("\"")
                .append(", ").append(getOutputItemString(out))
                .append(", ").append("\"").append(esc(a)).append("\"")
                .append(", [\n");

        // Reads the grid in the same row-major order as buildShaped, so it also needs at least
        // nine entries.
        for (int row = 0; row < 3; row++) {
            sb.append("    [")
                    .append(getItemString(grid[row * 3])).append(", ")
                    .append(getItemString(grid[row * 3 + 1])).append(", ")
                    .append(getItemString(grid[row * 3 + 2])).append("]")
                    .append(row < 2 ? "," : "")
                    .append("\n");
        }
        sb.append("]);\n");

        return sb.toString();
    }

    public static String buildThaumArcaneRemove(ItemStack out) {
        return "// Thaumcraft 4 Arcane remove (Requires ModTweaker)\n"
                + "mods.thaumcraft.Arcane.removeRecipe(" + getItemString(out) + ");\n";
    }

    /**
     * Uses the same research and aspect defaults as the arcane builder; the catalyst is a single
     * stack and is written as null when missing.
     */
    public static String buildThaumCrucible(String research, ItemStack out, ItemStack catalyst, String aspects) {
        String r = (research == null || research.trim().isEmpty()) ? "ASPECTS" : research.trim();
        String a = (aspects == null) ? "" : aspects.trim();

        return "// Thaumcraft 4 Crucible (Requires ModTweaker)\n"
                + "mods.thaumcraft.Crucible.addRecipe("
                + "\"" + esc(r) + "\", "
                + getOutputItemString(out) + ", "
                + getItemString(catalyst) + ", "
                + "\"" + esc(a) + "\""
                + ");\n";
    }

    public static String buildThaumCrucibleRemove(ItemStack out) {
        return "// Thaumcraft 4 Crucible remove (Requires ModTweaker)\n"
                + "mods.thaumcraft.Crucible.removeRecipe(" + getItemString(out) + ");\n";
    }

    public static void writeThaumArcaneShaped(String research, ItemStack out, ItemStack[] grid, String aspects) {
        appendRawScript(buildThaumArcaneShaped(research, out, grid, aspects));
    }

    public static void writeThaumArcaneRemove(ItemStack out) {
        appendRawScript(buildThaumArcaneRemove(out));
    }

    public static void writeThaumCrucible(String research, ItemStack out, ItemStack catalyst, String aspects) {
        appendRawScript(buildThaumCrucible(research, out, catalyst, aspects));
    }

    public static void writeThaumCrucibleRemove(ItemStack out) {
        appendRawScript(buildThaumCrucibleRemove(out));
    }

    public static String buildBotaniaRunicAltar(ItemStack out, ItemStack[] in, int mana) {
        // null entries in the input array are skipped
        List<String> inputs = new ArrayList<String>();
        for (ItemStack s : in) {
            if (s == null) continue;
            inputs.add(getItemString(s));
        }

        // mana is written as a plain decimal int with no range check; only the output may carry a
        // count suffix.
        return "// Botania Runic Altar (Requires ModTweaker)\n"
                + "mods.botania.RuneAltar.addRecipe("
                + getOutputItemString(out)
                + ", [" + join(inputs) + "]"
                + ", " + mana
                + ");\n";
    }

    public static String buildBotaniaRunicAltarRemove(ItemStack out) {
        return "// Botania Runic Altar remove (Requires ModTweaker)\n"
                + "mods.botania.RuneAltar.removeRecipe(" + getItemString(out) + ");\n";
    }

    public static void writeBotaniaRunicAltar(ItemStack out, ItemStack[] in, int mana) {
        appendRawScript(buildBotaniaRunicAltar(out, in, mana));
    }

    public static void writeBotaniaRunicAltarRemove(ItemStack out) {
        appendRawScript(buildBotaniaRunicAltarRemove(out));
    }

    public static String buildAnvil(ItemStack left, ItemStack right, ItemStack output) {
        // The output is written first, then left and right, and none of them carries a count.
        return "// Anvil line\nanvil.addRecipe(" + getItemString(output) + ", " + getItemString(left) + ", "
                + getItemString(right) + ");\n";
    }

    public static String buildAnvilRemove(ItemStack output) {
        return "// Anvil line\nanvil.remove(" + getItemString(output) + ");\n";
    }

    // --- Mod Compat Writers ---

    public static void writeThaumArcane(ItemStack out, ItemStack[] in) {
        // Unlike buildThaumArcaneShaped, the research and aspects here are fixed text, the output
        // is written without a count, and the result goes straight to the file.
        StringBuilder sb = new StringBuilder();
        sb.append("// Thaumcraft Arcane Workbench\n");
        sb.append("mods.thaumcraft.Arcane.addShaped(\"RESEARCH\", ").append(getItemString(out))
                .append(", \"ordo 1, ignis 1\", [\n");
        for (int r = 0; r < 3; r++) {
            sb.append("    [").append(getItemString(in[r * 3])).append(", ").append(getItemString(in[r * 3 + 1]))
                    .append(", ").append(getItemString(in[r * 3 + 2])).append("]");
            if (r < 2)
                sb.append(",");
            sb.append("\n");
        }
        sb.append("]);\n");
        appendRawScript(sb.toString());
    }

    public static void writeThaumCrucible(ItemStack out, ItemStack[] in) {
        // Only the first non-null entry becomes the catalyst and the rest are ignored; an all-null
        // array writes nothing.
        ItemStack mainIn = null;
        for (ItemStack i : in)
            if (i != null) {
                mainIn = i;
                break;
            }
        if (mainIn == null)
            return;
        appendRawScript("// Thaumcraft Crucible\nmods.thaumcraft.Crucible.addRecipe(\"RESEARCH\", " + getItemString(out)
                + ", " + getItemString(mainIn) + ", \"terra 2, perditio 4\");\n");
    }

    public static String buildThaumInfusion(String research, ItemStack out, ItemStack[] in, String aspects) {
        // Find central and surrounding
        int centerIdx = 4; // Center slot of the 3x3 grid
        // The center slot wins when it is filled; otherwise the first filled slot in index order
        // stands in. With only slots 2 and 7 filled, slot 2 becomes the central item and slot 7 is
        // the only surrounding one.
        if (in[centerIdx] == null) {
            for (int i = 0; i < 9; i++) {
                if (in[i] != null) {
                    centerIdx = i;
                    break;
                }
            }
        }

        ItemStack central = in[centerIdx];
        if (central == null)
            return ""; // No inputs at all

        List<String> surr = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (i != centerIdx && in[i] != null)
                surr.add(getItemString(in[i]));
        }

        // Research and aspects are written as Arcane and Crucible write them.
        String r = (research == null || research.trim().isEmpty()) ? "ASPECTS" : research.trim();
        String a = (aspects == null) ? "" : aspects.trim();
        StringBuilder sb = new StringBuilder();
        // The output comes last, after the aspects, followed by a fixed 5. If the empty string
        // returned above is passed to appendRawScript, nothing is written and success is reported.
        sb.append("// Thaumcraft Infusion Altar\nmods.thaumcraft.Infusion.addRecipe(\"").append(esc(r)).append("\", ")
                .append(getItemString(central)).append(", [").append(String.join(", ", surr))
                .append("], \"").append(esc(a)).append("\", ").append(getItemString(out)).append(", 5);\n");
        return sb.toString();
    }

    public static String buildBotaniaApothecary(ItemStack out, ItemStack[] in) {
        // Empty slots are dropped, so the list holds only filled slots in index order; the output
        // carries no count.
        List<String> inStrs = new ArrayList<>();
        for (ItemStack stack : in)
            if (stack != null)
                inStrs.add(getItemString(stack));
        return "// Botania Petal Apothecary\nmods.botania.Apothecary.addRecipe(" + getItemString(out) + ", ["
                + String.join(", ", inStrs) + "]);\n";
    }

    /**
     * Builds the same input list as the apothecary builder, fixes the mana at 5000 and writes the
     * text at once.
     */
    public static void writeBotaniaRune(ItemStack out, ItemStack[] in) {
        List<String> inStrs = new ArrayList<>();
        for (ItemStack stack : in)
            if (stack != null)
                inStrs.add(getItemString(stack));
        appendRawScript("// Botania Rune Altar\nmods.botania.RuneAltar.addRecipe(" + getItemString(out) + ", ["
                + String.join(", ", inStrs) + "], 5000);\n");
    }

    public static String buildBotaniaPool(ItemStack out, ItemStack[] in, int mana) {
        // As in the two-argument crucible writer, only the first filled slot is used; with none
        // filled, an empty string is returned.
        ItemStack mainIn = null;
        for (ItemStack i : in)
            if (i != null) {
                mainIn = i;
                break;
            }
        if (mainIn == null)
            return "";
        return "// Botania Mana Pool\nmods.botania.ManaInfusion.addInfusion(" + getItemString(out) + ", "
                + getItemString(mainIn) + ", " + mana + ");\n";
    }

    public static String buildGTMachine(String machine, ItemStack[] in, ItemStack configItem, ItemStack[] out) {
        StringBuilder sb = new StringBuilder();
        // machine is inserted unescaped into both the comment and the call name. A null machine
        // passes this append but throws NullPointerException at the equals check below.
        sb.append("// GregTech 6 Recipe: ").append(machine).append("\n");

        List<String> inStrs = new ArrayList<>();
        for (ItemStack stack : in)
            if (stack != null)
                inStrs.add(getItemString(stack));
        // The config item is appended last, after the filled inputs, so it becomes in1 or in2 only
        // when fewer than two inputs are filled. Example: inputs [A, null, B] with config C give
        // [A, B, C], and the two-input branches write A and B and drop C.
        if (configItem != null)
            inStrs.add(getItemString(configItem)); // Config items (circuits) are added as inputs

        List<String> outStrs = new ArrayList<>();
        for (ItemStack stack : out)
            if (stack != null)
                outStrs.add(getItemString(stack));

        // Time & EUt (power) are fixed at 64 and 16.
        // Circuit Assembler: machine.addRecipe(ItemStack output, ItemStack[] inputs,
        // ILiquidStack fluidIn, int duration, int EUt)

        String out1 = outStrs.size() > 0 ? outStrs.get(0) : "null";
        // Missing outputs become the literal null. Only ChemicalReactor writes a second output,
        // and any further outputs are dropped.
        String out2 = outStrs.size() > 1 ? outStrs.get(1) : "null";
        String inArr = "[" + String.join(", ", inStrs) + "]";

        // CircuitAssembler writes every input as an array, while the other branches keep only the
        // first two entries.
        if (machine.equals("CircuitAssembler")) {
            // Uses a zero-amount water stack as the fluid input.
            sb.append("mods.gregtech.CircuitAssembler.addRecipe(").append(out1).append(", ").append(inArr)
                    .append(", <liquid:water> * 0, 64, 16);\n");
        } else if (machine.equals("ChemicalReactor")) {
            String in1 = inStrs.size() > 0 ? inStrs.get(0) : "null";
            String in2 = inStrs.size() > 1 ? inStrs.get(1) : "null";
            sb.append("mods.gregtech.ChemicalReactor.addRecipe(").append(out1).append(", ").append(out2)
                    .append(", null, ").append(in1).append(", ").append(in2).append(", null, 64, 16);\n");
        } else {
            // Other machines: machine.addRecipe(output, input1, input2, null,
            // duration, EUt)
            String in1 = inStrs.size() > 0 ? inStrs.get(0) : "null";
            String in2 = inStrs.size() > 1 ? inStrs.get(1) : "null";
            sb.append("mods.gregtech.").append(machine).append(".addRecipe(").append(out1).append(", ").append(in1)
                    .append(", ").append(in2).append(", null, 64, 16);\n");
        }
        return sb.toString();
    }

    /**
     * Creates the scripts directory, appends the text plus one newline and closes the writer; an
     * IOException is printed and not reported to the caller.
     */
    private static void appendToFile(String text) {
        try {
            File dir = new File("scripts");
            if (!dir.exists())
                dir.mkdirs();

            FileWriter writer = new FileWriter(SCRIPT_FILE, true);
            writer.write(text);
            writer.write("\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ==========================================
    // FILE IO
    // ==========================================
    public static synchronized boolean appendRawScript(String text) {
        // Null or empty text counts as success without opening the file.
        if (text == null || text.isEmpty()) return true;

        File dir = SCRIPT_FILE.getParentFile();
        // Creates the scripts directory on first use so that the writer can open the file.
        if (dir != null && !dir.exists()) dir.mkdirs();

        // Because the method is synchronized on the class, concurrent appends run one at a time
        // and blocks from different players do not interleave. The try-with-resources closes the
        // writer on every path.
        try (FileWriter writer = new FileWriter(SCRIPT_FILE, true)) {
            writer.write(text);
            // Each block ends in exactly one blank line: text a is written as a plus two newlines,
            // and text that already ends in a newline gets one more.
            if (!text.endsWith("\n")) writer.write("\n");
            writer.write("\n");
            return true;
        } catch (IOException e) {
            // The exception is printed and false tells the caller that nothing was written.
            e.printStackTrace();
            return false;
        }
    }
}
