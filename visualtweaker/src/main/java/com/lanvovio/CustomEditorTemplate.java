/*
 * Data model for a user-defined editor: an id and name, add and remove template strings, a canvas
 * size, and lists of slot, field and label definitions in canvas coordinates. deepCopy rebuilds
 * the template and copies each list element through the nested copy methods, so editing the copy's
 * definitions leaves the original's untouched. The nested classes hold integer codes for slot
 * roles and field types, with methods that turn those codes into display names.
 */
package com.lanvovio;

import java.util.ArrayList;
import java.util.List;

public class CustomEditorTemplate {
    public String id;
    public String name;
    public String addTemplate;
    public String removeTemplate;
    /** Canvas size for the custom editor. */
    public int canvasWidth = 176;
    /**
     * These defaults equal the fallback ContainerCustomTweaker uses for a zero or negative size,
     * and that container also clamps any stored value.
     */
    public int canvasHeight = 110;
    /**
     * Order matters: ContainerCustomTweaker uses a slot's position in this list as its inventory
     * index and as the key for its role lookup.
     */
    public List<CustomSlotDef> slots = new ArrayList<CustomSlotDef>();
    public List<CustomFieldDef> fields = new ArrayList<CustomFieldDef>();
    public List<CustomLabelDef> labels = new ArrayList<CustomLabelDef>();

    public CustomEditorTemplate() {}

    public CustomEditorTemplate(String id, String name, String addTemplate, String removeTemplate) {
        this.id = id;
        this.name = name;
        this.addTemplate = addTemplate;
        this.removeTemplate = removeTemplate;
    }

    public CustomEditorTemplate deepCopy() {
        CustomEditorTemplate copy = new CustomEditorTemplate(id, name, addTemplate, removeTemplate);
        copy.canvasWidth = canvasWidth;
        copy.canvasHeight = canvasHeight;
        // A null list in the source leaves the copy's new empty list in place.
        if (slots != null) for (CustomSlotDef s : slots) copy.slots.add(s.copy());
        if (fields != null) for (CustomFieldDef f : fields) copy.fields.add(f.copy());
        if (labels != null) for (CustomLabelDef l : labels) copy.labels.add(l.copy());
        return copy;
    }

    public static class CustomSlotDef {
        public static final int ROLE_INPUT = 0;
        public static final int ROLE_OUTPUT = 1;
        public static final int ROLE_INPUT_LIST = 2;    // multiple items under one key
        public static final int ROLE_GRID = 3;          // grid of items

        /**
         * Canvas-relative; ContainerCustomTweaker adds 74 and 22 to place the slot.
         */
        public int x, y;
        /**
         * One of the ROLE_ codes. Only ROLE_OUTPUT changes click behaviour in
         * ContainerCustomTweaker.
         */
        public int role;
        public String key;
        public String label;
        public boolean required = true;
        
        public CustomSlotDef() {}
        
        public CustomSlotDef(int x, int y, int role, String key, String label, boolean required) {
            this.x = x; this.y = y; this.role = role; this.key = key; this.label = label; this.required = required;
        }
        
        public CustomSlotDef copy() { return new CustomSlotDef(x, y, role, key, label, required); }
        
        /**
         * ROLE_INPUT, and any code outside the four constants, read as Input.
         */
        public String getRoleName() {
            switch(role) {
                case ROLE_OUTPUT: return "Output";
                case ROLE_INPUT_LIST: return "List";
                case ROLE_GRID: return "Grid";
                default: return "Input";
            }
        }
    }

    public static class CustomFieldDef {
        public static final int TYPE_INT = 0;
        public static final int TYPE_QUOTED = 1;
        public static final int TYPE_RAW = 2;
        
        /**
         * The width default of 60 applies only to the no-argument constructor. The full
         * constructor and copy take the width explicitly.
         */
        public int x, y, width = 60;
        public int type;
        public String key;
        public String label;
        public String defaultValue;
        
        public CustomFieldDef() {}
        
        public CustomFieldDef(int x, int y, int width, int type, String key, String label, String defaultValue) {
            this.x = x; this.y = y; this.width = width; this.type = type; this.key = key; this.label = label; this.defaultValue = defaultValue;
        }
        
        public CustomFieldDef copy() { return new CustomFieldDef(x, y, width, type, key, label, defaultValue); }
        
        /**
         * TYPE_INT and any unknown code both show as Number.
         */
        public String getTypeName() {
            switch(type) {
                case TYPE_QUOTED: return "Quoted";
                case TYPE_RAW: return "Raw";
                default: return "Number";
            }
        }
    }

    /** Static text label drawn on the custom editor canvas. */
    public static class CustomLabelDef {
        public int x, y;
        public String text;

        public CustomLabelDef() {}

        public CustomLabelDef(int x, int y, String text) {
            this.x = x; this.y = y; this.text = text;
        }

        public CustomLabelDef copy() { return new CustomLabelDef(x, y, text); }
    }
}
