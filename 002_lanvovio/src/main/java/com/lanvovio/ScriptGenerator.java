package com.lanvovio;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Builds ZenScript text. The build methods only return the text, and the write methods append it
 * to scripts/VisualTweakerGUI.zs, resolved against the working directory.
 */
public class ScriptGenerator {
    private static final File SCRIPT_FILE = new File("scripts", "VisualTweakerGUI.zs");

    // ==========================================
    // HELPERS
    // ==========================================
    public static String esc(String s) {
        // Backslashes are escaped before quotes. Reversing the order would double the backslash
        // added in front of each quote. For example, a"b becomes a\"b. Null becomes an empty
        // string.
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String getItemString(ItemStack stack) {
        // A null stack, a null item or an unregistered item all yield the literal text null.
        if (stack == null || stack.func_77973_b() == null) return "null";
        String name = (String) Item.field_150901_e.func_148750_c(stack.func_77973_b());
        if (name == null) return "null";

        int meta = stack.func_77960_j();
        // Meta 32767 is written as the wildcard form, e.g. <name:*>.
        if (meta == 32767) {
            return "<" + name + ":*>";
        }
        // Meta 0 drops the suffix only when func_77981_g is false. Otherwise the meta is written
        // out, e.g. meta 5 gives <name:5>.
        if (meta == 0 && !stack.func_77981_g()) {
            return "<" + name + ">";
        }
        return "<" + name + ":" + meta + ">";
    }

    public static String getOutputItemString(ItemStack stack) {
        String base = getItemString(stack);
        if ("null".equals(base) || stack == null) return base;
        // Only counts above 1 get a multiplier. For example, count 4 gives "<name> * 4".
        if (stack.field_77994_a > 1) {
            return base + " * " + stack.field_77994_a;
        }
        return base;
    }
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
        sb.append("recipes.addShaped(").append(getOutputItemString(out)).append(", [\n");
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

    public static String buildRemove(ItemStack out) {
        return "recipes.remove(" + getItemString(out) + ");\n";
    }

    public static String buildFurnace(ItemStack input, ItemStack output) {
        return "furnace.addRecipe(" + getOutputItemString(output) + ", " + getItemString(input) + ");\n";
    }

    public static String buildFurnaceRemove(ItemStack output) {
        return "furnace.remove(" + getItemString(output) + ");\n";
    }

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
        // Blank research falls back to "ASPECTS". Both strings are trimmed and escaped because
        // they are written inside double quotes.
        String r = (research == null || research.trim().isEmpty()) ? "ASPECTS" : research.trim();
        String a = (aspects == null) ? "" : aspects.trim();

        StringBuilder sb = new StringBuilder();
        sb.append("// Thaumcraft 4 Arcane Worktable (Requires ModTweaker)\n");
        sb.append("mods.thaumcraft.Arcane.addShaped(")
                .append("\"").append(esc(r)).append("\"")
                .append(", ").append(getOutputItemString(out))
                .append(", ").append("\"").append(esc(a)).append("\"")
                .append(", [\n");

        // Same 3x3 row-major layout as buildShaped, so grid needs at least 9 entries.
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

        // mana is written as a plain integer literal after the input list.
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

    // ==========================================
    // FILE IO
    // ==========================================
    public static synchronized void appendRawScript(String text) {
        // The class-level lock keeps concurrent appends from interleaving. Null or empty text
        // writes nothing.
        if (text == null || text.isEmpty()) return;

        File dir = SCRIPT_FILE.getParentFile();
        // Creates the scripts directory on first use, since FileWriter cannot create missing
        // parent directories.
        if (dir != null && !dir.exists()) dir.mkdirs();

        // Append mode keeps all earlier entries.
        try (FileWriter writer = new FileWriter(SCRIPT_FILE, true)) {
            writer.write(text);
            // Each entry ends with a newline and is then followed by a blank line, separating it
            // from the next entry.
            if (!text.endsWith("\n")) writer.write("\n");
            writer.write("\n");
        } catch (IOException e) {
            // The exception is printed and not rethrown, so callers cannot tell whether the append
            // happened.
            e.printStackTrace();
        }
    }
}
