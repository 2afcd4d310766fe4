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
     * Relative path, so the file lands under the process working directory; every writer appends
     * to this one file and never clears it.
     */
    private static final File SCRIPT_FILE = new File("scripts", "VisualTweakerGUI.zs");

    private static String getItemString(ItemStack stack) {
        // Returns the literal "null" so callers can drop it straight into the script text for
        // empty slots.
        if (stack == null || stack.func_77973_b() == null)
            return "null";

        String name = Item.field_150901_e.func_148750_c(stack.func_77973_b());
        if (name == null)
            return "null";

        int meta = stack.func_77960_j();

        // 32767 is the wildcard metadata
        if (meta == 32767)
            return "<" + name + ":*>";
        // Metadata 0 is written without a suffix only for items that report no subtypes; an item
        // with subtypes keeps ":0" so the script does not match a different variant.
        if (meta == 0 && !stack.func_77981_g())
            return "<" + name + ">";
        else
            return "<" + name + ":" + meta + ">";
    }

    public static void writeShaped(ItemStack out, ItemStack[] in) {
        StringBuilder sb = new StringBuilder();
        sb.append("recipes.addShaped(").append(getItemString(out)).append(", [\n");
        for (int r = 0; r < 3; r++) {
            // Expects at least nine entries laid out row by row, index r * 3 + c; a shorter array
            // throws ArrayIndexOutOfBoundsException. Empty slots are written as null to keep the
            // grid shape.
            sb.append("    [").append(getItemString(in[r * 3])).append(", ").append(getItemString(in[r * 3 + 1]))
                    .append(", ").append(getItemString(in[r * 3 + 2])).append("]");
            if (r < 2)
                sb.append(",");
            sb.append("\n");
        }
        sb.append("]);\n");
        appendToFile(sb.toString());
    }

    public static void writeShapeless(ItemStack out, ItemStack[] in) {
        StringBuilder sb = new StringBuilder();
        sb.append("recipes.addShapeless(").append(getItemString(out)).append(", [");
        boolean first = true;
        // Unlike the shaped writer, empty slots are dropped, so the list holds only real
        // ingredients; an all-empty grid yields "[]".
        for (ItemStack stack : in) {
            if (stack != null) {
                if (!first)
                    sb.append(", ");
                sb.append(getItemString(stack));
                first = false;
            }
        }
        sb.append("]);\n");
        appendToFile(sb.toString());
    }

    public static void writeRemove(ItemStack out) {
        appendToFile("recipes.remove(" + getItemString(out) + ");\n");
    }

    public static void writeFurnace(ItemStack input, ItemStack output) {
        // The script call takes the output first, then the input, the reverse of this method's
        // parameter order.
        appendToFile("furnace.addRecipe(" + getItemString(output) + ", " + getItemString(input) + ");\n");
    }

    public static void writeFurnaceRemove(ItemStack output) {
        appendToFile("furnace.remove(" + getItemString(output) + ");\n");
    }

    public static void writeAnvil(ItemStack left, ItemStack right, ItemStack output) {
        // Script arguments are output, left, right, again reversed from the parameter order.
        appendToFile("// Anvil line\nanvil.addRecipe(" + getItemString(output) + ", " + getItemString(left) + ", "
                + getItemString(right) + ");\n");
    }

    public static void writeAnvilRemove(ItemStack output) {
        appendToFile("// Anvil line\nanvil.remove(" + getItemString(output) + ");\n");
    }

    // --- Mod Compat Writers ---

    public static void writeThaumArcane(ItemStack out, ItemStack[] in) {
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
        appendToFile(sb.toString());
    }

    public static void writeThaumCrucible(ItemStack out, ItemStack[] in) {
        ItemStack mainIn = null;
        // Only the first non-empty slot is used as the input; any other items in the grid are
        // ignored. With no items at all nothing is written.
        for (ItemStack i : in)
            if (i != null) {
                mainIn = i;
                break;
            }
        if (mainIn == null)
            return;
        appendToFile("// Thaumcraft Crucible\nmods.thaumcraft.Crucible.addRecipe(\"RESEARCH\", " + getItemString(out)
                + ", " + getItemString(mainIn) + ", \"terra 2, perditio 4\");\n");
    }

    public static void writeThaumInfusion(ItemStack out, ItemStack[] in) {
        // Find central and surrounding
        int centerIdx = 4; // Center slot of the 3x3 grid
        // If slot 4 is empty, the first non-empty slot in grid order becomes the central item and
        // is then left out of the surrounding list, so a recipe with only corner items still
        // yields one central and the rest around it.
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
            return; // No inputs at all

        List<String> surr = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (i != centerIdx && in[i] != null)
                surr.add(getItemString(in[i]));
        }

        StringBuilder sb = new StringBuilder();
        sb.append("// Thaumcraft Infusion Altar\nmods.thaumcraft.Infusion.addRecipe(\"RESEARCH\", ")
                .append(getItemString(central)).append(", [").append(String.join(", ", surr))
                .append("], \"ignis 20, potentia 10\", ").append(getItemString(out)).append(", 5);\n");
        appendToFile(sb.toString());
    }

    public static void writeBotaniaApothecary(ItemStack out, ItemStack[] in) {
        List<String> inStrs = new ArrayList<>();
        for (ItemStack stack : in)
            if (stack != null)
                inStrs.add(getItemString(stack));
        appendToFile("// Botania Petal Apothecary\nmods.botania.Apothecary.addRecipe(" + getItemString(out) + ", ["
                + String.join(", ", inStrs) + "]);\n");
    }

    public static void writeBotaniaRune(ItemStack out, ItemStack[] in) {
        List<String> inStrs = new ArrayList<>();
        for (ItemStack stack : in)
            if (stack != null)
                inStrs.add(getItemString(stack));
        appendToFile("// Botania Rune Altar\nmods.botania.RuneAltar.addRecipe(" + getItemString(out) + ", ["
                + String.join(", ", inStrs) + "], 5000);\n");
    }

    public static void writeBotaniaPool(ItemStack out, ItemStack[] in) {
        ItemStack mainIn = null;
        for (ItemStack i : in)
            if (i != null) {
                mainIn = i;
                break;
            }
        if (mainIn == null)
            return;
        appendToFile("// Botania Mana Pool\nmods.botania.ManaInfusion.addInfusion(" + getItemString(out) + ", "
                + getItemString(mainIn) + ", 10000);\n");
    }

    /**
     * in and out must be non-null arrays; null entries within them are skipped.
     */
    public static void writeGTMachine(String machine, ItemStack[] in, ItemStack configItem, ItemStack[] out) {
        StringBuilder sb = new StringBuilder();
        sb.append("// GregTech 6 Recipe: ").append(machine).append("\n");

        List<String> inStrs = new ArrayList<>();
        for (ItemStack stack : in)
            if (stack != null)
                inStrs.add(getItemString(stack));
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
        String out2 = outStrs.size() > 1 ? outStrs.get(1) : "null";
        String inArr = "[" + String.join(", ", inStrs) + "]";

        if (machine.equals("CircuitAssembler")) {
            // Uses a zero-amount water stack as the fluid input.
            sb.append("mods.gregtech.CircuitAssembler.addRecipe(").append(out1).append(", ").append(inArr)
                    .append(", <liquid:water> * 0, 64, 16);\n");
        } else if (machine.equals("ChemicalReactor")) {
            // Only the first two inputs are passed; extra inputs, including a config item in third
            // place, are silently dropped.
            String in1 = inStrs.size() > 0 ? inStrs.get(0) : "null";
            String in2 = inStrs.size() > 1 ? inStrs.get(1) : "null";
            sb.append("mods.gregtech.ChemicalReactor.addRecipe(").append(out1).append(", ").append(out2)
                    .append(", null, ").append(in1).append(", ").append(in2).append(", null, 64, 16);\n");
        } else {
            // Other machines: machine.addRecipe(output, input1, input2, null,
            // duration, EUt)
            String in1 = inStrs.size() > 0 ? inStrs.get(0) : "null";
            String in2 = inStrs.size() > 1 ? inStrs.get(1) : "null";
            // The machine name is inserted as-is into the method path, so it must match a script
            // handler name exactly.
            sb.append("mods.gregtech.").append(machine).append(".addRecipe(").append(out1).append(", ").append(in1)
                    .append(", ").append(in2).append(", null, 64, 16);\n");
        }
        appendToFile(sb.toString());
    }

    private static void appendToFile(String text) {
        try {
            File dir = new File("scripts");
            // The result of mkdirs is ignored; if it fails, the FileWriter below throws and the
            // error is only printed.
            if (!dir.exists())
                dir.mkdirs();

            // Opened in append mode; each call adds one entry plus a blank separator line. The
            // writer is not closed if write throws.
            FileWriter writer = new FileWriter(SCRIPT_FILE, true);
            writer.write(text);
            writer.write("\n");
            writer.close();
        } catch (IOException e) {
            // Failures are only logged, so callers never learn that a recipe was not saved.
            e.printStackTrace();
        }
    }
}
