/*
 * Holds the shared list of custom editor templates in memory and stores it as pretty-printed JSON
 * in config/VisualTweaker/templates.json. Every public method synchronizes on the class. Templates
 * added by upsert or parsed from JSON pass through sanitizeTemplate first, so they have an id, a
 * name, canvas sizes in range and non-null text and lists. loadFromDisk installs three example
 * templates when the file is missing or yields none, and toJson and loadFromJsonString move the
 * whole list as one JSON string.
 */
package com.lanvovio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CustomTemplateManager {
    /**
     * A relative path, resolved against the process working directory.
     */
    private static final File TEMPLATE_FILE = new File("config/VisualTweaker", "templates.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken captures the generic list type, so Gson builds CustomEditorTemplate objects
     * rather than plain maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<CustomEditorTemplate>>() {}.getType();
    private static final List<CustomEditorTemplate> TEMPLATES = new ArrayList<>();

    /**
     * Returns the live list itself, not a copy, so callers that iterate or change it do so outside
     * this lock.
     */
    public static synchronized List<CustomEditorTemplate> getTemplates() {
        return TEMPLATES;
    }

    /**
     * Linear search; a null id or no match gives null, and with duplicate ids the first one wins.
     */
    public static synchronized CustomEditorTemplate getById(String id) {
        if (id == null) return null;
        for (CustomEditorTemplate t : TEMPLATES) {
            if (id.equals(t.id)) return t;
        }
        return null;
    }

    public static synchronized int indexOfId(String id) {
        if (id == null) return -1;
        for (int i = 0; i < TEMPLATES.size(); i++) {
            if (id.equals(TEMPLATES.get(i).id)) return i;
        }
        return -1;
    }

    /**
     * A missing id becomes the first 8 characters of a random UUID. The passed object is sanitized
     * in place, but the list stores the result of deepCopy rather than the passed object.
     */
    public static synchronized void upsertTemplate(CustomEditorTemplate template) {
        if (template == null) return;
        if (template.id == null || template.id.trim().isEmpty()) {
            template.id = UUID.randomUUID().toString().substring(0, 8);
        }
        sanitizeTemplate(template);
        // An existing id is replaced at its current position; a new id is appended at the end.
        int idx = indexOfId(template.id);
        if (idx >= 0) {
            TEMPLATES.set(idx, template.deepCopy());
        } else {
            TEMPLATES.add(template.deepCopy());
        }
    }

    /**
     * A null or unknown id does nothing.
     */
    public static synchronized void deleteTemplate(String id) {
        int idx = indexOfId(id);
        if (idx >= 0) {
            TEMPLATES.remove(idx);
        }
    }

    public static synchronized String toJson() {
        return GSON.toJson(TEMPLATES, LIST_TYPE);
    }

    /**
     * The list is cleared only after parsing succeeds. Blank input, a JSON null or a parse error
     * return false and keep the current list, while an empty array clears it and returns true.
     * Null elements are dropped.
     */
    public static synchronized boolean loadFromJsonString(String json) {
        if (json == null || json.trim().isEmpty()) return false;
        try {
            List<CustomEditorTemplate> parsed = GSON.fromJson(json, LIST_TYPE);
            if (parsed == null) return false;
            TEMPLATES.clear();
            for (CustomEditorTemplate t : parsed) {
                if (t != null) {
                    sanitizeTemplate(t);
                    TEMPLATES.add(t);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing file installs the defaults and writes them out. A file that parses to null or to
     * no usable entries also gets the defaults, saved over it. On a read or parse error the file
     * is left alone; the list is cleared only after parsing, so an error keeps whatever was loaded
     * before, and defaults fill in only if the list is still empty.
     */
    public static synchronized void loadFromDisk() {
        if (!TEMPLATE_FILE.exists()) {
            TEMPLATES.clear();
            TEMPLATES.addAll(createDefaultTemplates());
            saveToDisk();
            return;
        }
        try (FileReader reader = new FileReader(TEMPLATE_FILE)) {
            List<CustomEditorTemplate> parsed = GSON.fromJson(reader, LIST_TYPE);
            TEMPLATES.clear();
            if (parsed != null) {
                for (CustomEditorTemplate t : parsed) {
                    if (t != null) {
                        sanitizeTemplate(t);
                        TEMPLATES.add(t);
                    }
                }
            }
            if (TEMPLATES.isEmpty()) {
                TEMPLATES.addAll(createDefaultTemplates());
                saveToDisk();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (TEMPLATES.isEmpty()) {
                TEMPLATES.addAll(createDefaultTemplates());
            }
        }
    }

    /**
     * Creates the parent folder when needed. Write failures are printed, not thrown, so callers
     * cannot tell that a save failed.
     */
    public static synchronized void saveToDisk() {
        File dir = TEMPLATE_FILE.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(TEMPLATE_FILE)) {
            GSON.toJson(TEMPLATES, LIST_TYPE, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-positive width becomes 176 and a non-positive height 110. Width is then clamped to
     * 90..360 and height to 72..220, so a width of 500 becomes 360 and a width of 40 becomes 90.
     */
    private static void sanitizeTemplate(CustomEditorTemplate t) {
        if (t.id == null || t.id.trim().isEmpty()) {
            t.id = UUID.randomUUID().toString().substring(0, 8);
        }
        if (t.name == null || t.name.trim().isEmpty()) {
            t.name = "Custom Editor";
        }
        if (t.canvasWidth <= 0) {
            t.canvasWidth = 176;
        }
        if (t.canvasHeight <= 0) {
            t.canvasHeight = 110;
        }
        t.canvasWidth = Math.max(90, Math.min(360, t.canvasWidth));
        t.canvasHeight = Math.max(72, Math.min(220, t.canvasHeight));
        if (t.addTemplate == null) {
            t.addTemplate = "";
        }
        if (t.removeTemplate == null) {
            t.removeTemplate = "";
        }
        if (t.slots == null) {
            t.slots = new ArrayList<>();
        }
        if (t.fields == null) {
            t.fields = new ArrayList<>();
        }
        if (t.labels == null) {
            t.labels = new ArrayList<>();
        }
    }

    /**
     * Builds three example templates with fixed ids: separate input slots plus a whole-number
     * field, three input-list slots merged into one list token, and a single input with four
     * whole-number fields. These are added to the list without passing through sanitizeTemplate.
     */
    private static List<CustomEditorTemplate> createDefaultTemplates() {
        List<CustomEditorTemplate> list = new ArrayList<>();

        CustomEditorTemplate myMod = new CustomEditorTemplate(
            "custom_mod_example",
            "MyMod Machine",
            "mods.mymod.Machine.addRecipe({out}, {in1}, {in2}, {ticks});",
            "mods.mymod.Machine.removeRecipe({out});"
        );
        myMod.slots.add(new CustomEditorTemplate.CustomSlotDef(18, 27, CustomEditorTemplate.CustomSlotDef.ROLE_INPUT, "in1", "In 1", true));
        // This input is not required, so leaving it empty still resolves {in2} from an empty slot.
        myMod.slots.add(new CustomEditorTemplate.CustomSlotDef(45, 27, CustomEditorTemplate.CustomSlotDef.ROLE_INPUT, "in2", "In 2", false));
        myMod.slots.add(new CustomEditorTemplate.CustomSlotDef(108, 27, CustomEditorTemplate.CustomSlotDef.ROLE_OUTPUT, "out", "Out", true));
        myMod.labels.add(new CustomEditorTemplate.CustomLabelDef(76, 32, "->"));
        myMod.fields.add(new CustomEditorTemplate.CustomFieldDef(18, 66, 64, CustomEditorTemplate.CustomFieldDef.TYPE_INT, "ticks", "Time (ticks):", "200"));
        list.add(myMod);

        CustomEditorTemplate alloy = new CustomEditorTemplate(
            "enderio_alloy",
            "Alloy Smelter",
            "mods.enderio.AlloySmelter.addRecipe({out}, {inputs}, {energy});",
            "mods.enderio.AlloySmelter.removeRecipe({out});"
        );
        // All three slots share the key inputs, so buildScript joins the filled ones into one
        // {inputs} list, and the empty-list check fails only when all three are empty.
        alloy.slots.add(new CustomEditorTemplate.CustomSlotDef(9, 18, CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST, "inputs", "In", true));
        alloy.slots.add(new CustomEditorTemplate.CustomSlotDef(27, 18, CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST, "inputs", "", true));
        alloy.slots.add(new CustomEditorTemplate.CustomSlotDef(45, 18, CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST, "inputs", "", true));
        alloy.slots.add(new CustomEditorTemplate.CustomSlotDef(108, 18, CustomEditorTemplate.CustomSlotDef.ROLE_OUTPUT, "out", "Out", true));
        alloy.labels.add(new CustomEditorTemplate.CustomLabelDef(76, 23, "->"));
        alloy.fields.add(new CustomEditorTemplate.CustomFieldDef(9, 58, 72, CustomEditorTemplate.CustomFieldDef.TYPE_INT, "energy", "Energy (RF):", "2000"));
        list.add(alloy);

        CustomEditorTemplate altar = new CustomEditorTemplate(
            "blood_altar",
            "Blood Altar",
            "mods.bloodmagic.Altar.addRecipe({out}, {in1}, {tier}, {lp}, {consume}, {drain});",
            "mods.bloodmagic.Altar.removeRecipe({out});"
        );
        altar.slots.add(new CustomEditorTemplate.CustomSlotDef(9, 27, CustomEditorTemplate.CustomSlotDef.ROLE_INPUT, "in1", "In", true));
        altar.slots.add(new CustomEditorTemplate.CustomSlotDef(63, 27, CustomEditorTemplate.CustomSlotDef.ROLE_OUTPUT, "out", "Out", true));
        altar.labels.add(new CustomEditorTemplate.CustomLabelDef(38, 32, "->"));
        altar.fields.add(new CustomEditorTemplate.CustomFieldDef(108, 12, 54, CustomEditorTemplate.CustomFieldDef.TYPE_INT, "tier", "Tier:", "1"));
        altar.fields.add(new CustomEditorTemplate.CustomFieldDef(108, 36, 54, CustomEditorTemplate.CustomFieldDef.TYPE_INT, "lp", "LP:", "1000"));
        altar.fields.add(new CustomEditorTemplate.CustomFieldDef(108, 60, 54, CustomEditorTemplate.CustomFieldDef.TYPE_INT, "consume", "Consume:", "5"));
        altar.fields.add(new CustomEditorTemplate.CustomFieldDef(108, 84, 54, CustomEditorTemplate.CustomFieldDef.TYPE_INT, "drain", "Drain:", "5"));
        list.add(altar);

        return list;
    }
}
