/*
 * Turns a custom editor template, the items placed in its slots and the values typed into its
 * fields into a script. It builds a map from token names to text, then replaces each {name} in the
 * add or remove template text. buildScript walks the slots in order: single-input and output slots
 * get their tokens at once, while list and grid slots are first gathered into groups by key and
 * resolved afterwards, followed by fields. A required input whose token the template text uses
 * stops the build with a failed Result carrying a message. generatePreview fills the same tokens
 * with fixed sample items, getAvailableTokens lists the {key} names a template offers, and all
 * three derive keys through cleanKey.
 */
package com.lanvovio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class CustomTemplateEngine {

    /**
     * Outcome of buildScript: when ok is true, value is the finished script; when false, value is
     * a message for the user.
     */
    public static class Result {
        public final boolean ok;
        public final String value;

        public Result(boolean ok, String value) {
            this.ok = ok;
            this.value = value;
        }
    }

    /**
     * Pairs a slot definition with the stack in it, which may be null, so list and grid groups
     * keep each slot's required flag and x/y position next to its item.
     */
    private static class SlotEntry {
        final CustomEditorTemplate.CustomSlotDef def;
        final ItemStack stack;

        SlotEntry(CustomEditorTemplate.CustomSlotDef def, ItemStack stack) {
            this.def = def;
            this.stack = stack;
        }
    }

    /**
     * slotStacks is indexed in parallel with template.slots; a null array, or one shorter than the
     * slot list, leaves the extra slots empty. Required checks apply only to tokens the template
     * text contains, so a required slot whose token is unused may stay empty. The first failing
     * check returns at once, and tokens are substituted only after every check has passed.
     */
    public static Result buildScript(CustomEditorTemplate template, ItemStack[] slotStacks, Map<String, String> fieldValues, boolean isRemove) {
        if (template == null) {
            return new Result(false, "No custom editor selected.");
        }
        String rawTemplate = isRemove ? template.removeTemplate : template.addTemplate;
        if (rawTemplate == null || rawTemplate.trim().isEmpty()) {
            return new Result(false, isRemove ? "Remove script template is empty." : "Add script template is empty.");
        }

        Map<String, String> tokens = new HashMap<>();
        Map<String, List<SlotEntry>> listGroups = new LinkedHashMap<>();
        Map<String, List<SlotEntry>> gridGroups = new LinkedHashMap<>();

        // Slot roles: 0 = single input, 1 = output, 2 = input list, 3 = grid
        for (int i = 0; i < template.slots.size(); i++) {
            CustomEditorTemplate.CustomSlotDef def = template.slots.get(i);
            // Blank keys fall back to "slot" plus the index, so the third slot becomes slot2 and
            // keyless slots still get distinct tokens.
            String key = cleanKey(def.key, "slot" + i);
            ItemStack stack = slotStacks != null && i < slotStacks.length ? slotStacks[i] : null;
            String tokenRef = "{" + key + "}";

            if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_INPUT) {
                if (stack == null && def.required && rawTemplate.contains(tokenRef)) {
                    return new Result(false, "Slot '" + key + "' is empty.");
                }
                // An empty optional slot still gets a token from getItemString(null), so its
                // placeholder is replaced rather than left in the script.
                tokens.put(key, ScriptGenerator.getItemString(stack));
            } else if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_OUTPUT) {
                // An output slot offers three tokens: {key} takes the stacked form when adding and
                // the plain item when removing, while _item and _stack always give one fixed form,
                // so the required check looks at all three.
                if (stack == null && def.required && (rawTemplate.contains(tokenRef) || rawTemplate.contains("{" + key + "_item}")
                        || rawTemplate.contains("{" + key + "_stack}"))) {
                    return new Result(false, "Output slot '" + key + "' is empty.");
                }
                String single = ScriptGenerator.getItemString(stack);
                String stacked = ScriptGenerator.getOutputItemString(stack);
                tokens.put(key, isRemove ? single : stacked);
                tokens.put(key + "_item", single);
                tokens.put(key + "_stack", stacked);
            } else if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST) {
                // Slots that share a key form one list; the LinkedHashMap keeps groups in
                // first-seen order, and entries keep slot order.
                List<SlotEntry> group = listGroups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    listGroups.put(key, group);
                }
                group.add(new SlotEntry(def, stack));
            } else if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_GRID) {
                // Grid slots are grouped by key the same way; buildGridString later reorders them
                // by position.
                List<SlotEntry> group = gridGroups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    gridGroups.put(key, group);
                }
                group.add(new SlotEntry(def, stack));
            }
        }

        for (Map.Entry<String, List<SlotEntry>> entry : listGroups.entrySet()) {
            String key = entry.getKey();
            List<SlotEntry> entries = entry.getValue();
            // The list counts as required if any member slot is. Empty slots are skipped, so three
            // slots with two filled give a two-item list.
            boolean anyRequired = false;
            List<String> items = new ArrayList<>();
            for (SlotEntry se : entries) {
                if (se.def.required) anyRequired = true;
                if (se.stack != null) {
                    items.add(ScriptGenerator.getItemString(se.stack));
                }
            }
            // Both the bracketed and the _raw form are checked, since either can consume the list.
            if (items.isEmpty() && anyRequired && (rawTemplate.contains("{" + key + "}") || rawTemplate.contains("{" + key + "_raw}"))) {
                return new Result(false, "Input list '" + key + "' needs at least 1 item.");
            }
            String joined = ScriptGenerator.join(items);
            // {key} gets the joined items inside brackets, and {key}_raw gets the same items with
            // no brackets.
            tokens.put(key, "[" + joined + "]");
            tokens.put(key + "_raw", joined);
        }

        for (Map.Entry<String, List<SlotEntry>> entry : gridGroups.entrySet()) {
            String key = entry.getKey();
            // Copied because buildGridString sorts its argument in place.
            List<SlotEntry> entries = new ArrayList<>(entry.getValue());
            boolean anyRequired = false;
            boolean hasItem = false;
            for (SlotEntry se : entries) {
                if (se.def.required) anyRequired = true;
                if (se.stack != null) hasItem = true;
            }
            // Unlike lists, a grid keeps its empty cells, so only a grid with no item at all
            // fails, and only when it is required and its token is used.
            if (!hasItem && anyRequired && rawTemplate.contains("{" + key + "}")) {
                return new Result(false, "Grid '" + key + "' is empty.");
            }
            tokens.put(key, buildGridString(entries));
        }

        // Field types: 0 = whole number, 1 = quoted string, otherwise raw text
        for (CustomEditorTemplate.CustomFieldDef field : template.fields) {
            String key = cleanKey(field.key, "field");
            // A key present in fieldValues wins even when its value is blank. A blank or null
            // value then falls back to the trimmed default, and a null default leaves an empty
            // string.
            String val = fieldValues != null && fieldValues.containsKey(key) ? fieldValues.get(key) : field.defaultValue;
            if (val == null) {
                val = "";
            }
            val = val.trim();
            if (val.isEmpty() && field.defaultValue != null) {
                val = field.defaultValue.trim();
            }

            // Whole-number fields are checked only when their token appears, and the text is
            // inserted as typed: "200" passes, while "2.5" or an empty value with no default
            // fails.
            if (field.type == CustomEditorTemplate.CustomFieldDef.TYPE_INT) {
                if (rawTemplate.contains("{" + key + "}")) {
                    try {
                        Integer.parseInt(val);
                    } catch (NumberFormatException ex) {
                        return new Result(false, "Field '" + key + "' must be a whole number.");
                    }
                }
                tokens.put(key, val);
            } else if (field.type == CustomEditorTemplate.CustomFieldDef.TYPE_QUOTED) {
                // Quoted fields pass through ScriptGenerator.esc and are wrapped in double quotes;
                // all other types are inserted unchanged.
                tokens.put(key, "\"" + ScriptGenerator.esc(val) + "\"");
            } else {
                tokens.put(key, val);
            }
        }

        String resolved = applyTokens(rawTemplate, tokens);
        // The script is prefixed with a comment line naming the template and ends with a newline.
        String outScript = "// " + template.name + " (Custom)\n" + resolved + "\n";
        return new Result(true, outScript);
    }

    /**
     * Shows what a template produces without real items. It returns "" when there is no template
     * and "(empty)" for blank template text, and it never fails, because every role gets a fixed
     * sample value and no required checks run.
     */
    public static String generatePreview(CustomEditorTemplate template, boolean isRemove) {
        if (template == null) return "";
        String rawTemplate = isRemove ? template.removeTemplate : template.addTemplate;
        if (rawTemplate == null || rawTemplate.trim().isEmpty()) return "(empty)";

        Map<String, String> tokens = new HashMap<>();
        Map<String, Integer> listCounts = new HashMap<>();

        for (int i = 0; i < template.slots.size(); i++) {
            CustomEditorTemplate.CustomSlotDef def = template.slots.get(i);
            String key = cleanKey(def.key, "slot" + i);
            if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_INPUT) {
                tokens.put(key, "<minecraft:iron_ingot>");
            } else if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_OUTPUT) {
                tokens.put(key, isRemove ? "<minecraft:diamond>" : "<minecraft:diamond> * 2");
                tokens.put(key + "_item", "<minecraft:diamond>");
                tokens.put(key + "_stack", "<minecraft:diamond> * 2");
            } else if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST) {
                // List slots are only counted here; each list key then shows up to three numbered
                // sample items, so a five-slot list shows three.
                Integer c = listCounts.get(key);
                listCounts.put(key, c == null ? 1 : c + 1);
            } else if (def.role == CustomEditorTemplate.CustomSlotDef.ROLE_GRID) {
                // A grid gets the same one-row sample whatever its slot count.
                tokens.put(key, "[[<minecraft:planks>, <minecraft:planks>]]");
            }
        }

        for (Map.Entry<String, Integer> e : listCounts.entrySet()) {
            StringBuilder sb = new StringBuilder();
            int count = Math.min(3, e.getValue());
            for (int i = 0; i < count; i++) {
                if (i > 0) sb.append(", ");
                sb.append("<minecraft:item" + (i + 1) + ">");
            }
            tokens.put(e.getKey(), "[" + sb.toString() + "]");
            tokens.put(e.getKey() + "_raw", sb.toString());
        }

        for (CustomEditorTemplate.CustomFieldDef f : template.fields) {
            String key = cleanKey(f.key, "field");
            // Fields show their default, or "0" when it is null or empty; quoted defaults are
            // wrapped without the esc call that buildScript applies.
            String val = f.defaultValue != null && !f.defaultValue.isEmpty() ? f.defaultValue : "0";
            if (f.type == CustomEditorTemplate.CustomFieldDef.TYPE_QUOTED) {
                tokens.put(key, "\"" + val + "\"");
            } else {
                tokens.put(key, val);
            }
        }

        return applyTokens(rawTemplate, tokens);
    }

    /**
     * Lists each distinct base token, slots first in slot order and then fields. Derived forms
     * such as _item, _stack and _raw are not included, and a slot and a field sharing a key appear
     * once.
     */
    public static List<String> getAvailableTokens(CustomEditorTemplate template) {
        List<String> out = new ArrayList<>();
        if (template == null) return out;
        for (int i = 0; i < template.slots.size(); i++) {
            CustomEditorTemplate.CustomSlotDef def = template.slots.get(i);
            String key = cleanKey(def.key, "slot" + i);
            String tok = "{" + key + "}";
            if (!out.contains(tok)) out.add(tok);
        }
        for (CustomEditorTemplate.CustomFieldDef f : template.fields) {
            String key = cleanKey(f.key, "field");
            String tok = "{" + key + "}";
            if (!out.contains(tok)) out.add(tok);
        }
        return out;
    }

    /**
     * Groups grid slots into rows by their y coordinate and renders them as a nested array, with
     * rows top to bottom and cells left to right. Slots 5 pixels apart vertically share a row;
     * slots 10 apart start a new one.
     */
    private static String buildGridString(List<SlotEntry> entries) {
        if (entries.isEmpty()) return "[[]]";
        Collections.sort(entries, new Comparator<SlotEntry>() {
            @Override
            public int compare(SlotEntry a, SlotEntry b) {
                // y values within 9 of each other count as equal and are ordered by x, giving a
                // rough top-to-bottom order so the row pass below meets each row's slots together.
                if (Math.abs(a.def.y - b.def.y) > 9) {
                    return Integer.compare(a.def.y, b.def.y);
                }
                return Integer.compare(a.def.x, b.def.x);
            }
        });

        // Slots within 9 pixels vertically of a row's first slot belong to that row
        List<List<SlotEntry>> rows = new ArrayList<>();
        for (SlotEntry se : entries) {
            if (rows.isEmpty()) {
                List<SlotEntry> row = new ArrayList<>();
                row.add(se);
                rows.add(row);
            } else {
                // Only the most recent row is checked, which relies on the sort above.
                List<SlotEntry> lastRow = rows.get(rows.size() - 1);
                if (Math.abs(se.def.y - lastRow.get(0).def.y) <= 9) {
                    lastRow.add(se);
                } else {
                    List<SlotEntry> row = new ArrayList<>();
                    row.add(se);
                    rows.add(row);
                }
            }
        }

        StringBuilder sb = new StringBuilder("[");
        for (int r = 0; r < rows.size(); r++) {
            List<SlotEntry> row = rows.get(r);
            // Sorting each row by x alone fixes the left-to-right order of its cells.
            Collections.sort(row, new Comparator<SlotEntry>() {
                @Override
                public int compare(SlotEntry a, SlotEntry b) {
                    return Integer.compare(a.def.x, b.def.x);
                }
            });
            sb.append("[");
            for (int c = 0; c < row.size(); c++) {
                if (c > 0) sb.append(", ");
                // An empty cell is passed to getItemString as null, so it still takes a place and
                // later cells keep their columns.
                sb.append(ScriptGenerator.getItemString(row.get(c).stack));
            }
            sb.append("]");
            if (r < rows.size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Replaces every literal {name} occurrence for each token, and leaves unknown placeholders
     * untouched. HashMap order is unspecified, so whether a replaced value containing another
     * {name} gets replaced again depends on iteration order.
     */
    private static String applyTokens(String template, Map<String, String> tokens) {
        String result = template;
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            result = result.replace("{" + e.getKey() + "}", e.getValue());
        }
        return result;
    }

    /**
     * Trims keys so " in1 " and "in1" name the same token; null or blank keys take the fallback.
     */
    public static String cleanKey(String key, String fallback) {
        if (key == null || key.trim().isEmpty()) {
            return fallback;
        }
        return key.trim();
    }
}
