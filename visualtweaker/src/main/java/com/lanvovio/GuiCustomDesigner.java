/*
 * Provides a visual designer for a CustomEditorTemplate. It places slots, text/number fields and
 * labels on a scrollable, resizable canvas, and it edits the add/remove script templates that
 * refer to their keys. Mouse handlers maintain one selection list of ElemRef entries. That list
 * drives the inspector text fields, the context buttons built in rebuildButtons, and the group
 * drag, box select, copy, paste and delete actions. Inspector text moves into working through
 * commitPropsToSelected and back out through loadPropsFromSelected, so the commit must run before
 * the selection changes and the load after it. Save passes working to CustomTemplateManager and
 * then sends JSON to the server or writes to disk; Back, Delete and Escape open GuiVTweaker on its
 * custom tab.
 */
package com.lanvovio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lanvovio.CustomEditorTemplate.CustomFieldDef;
import com.lanvovio.CustomEditorTemplate.CustomLabelDef;
import com.lanvovio.CustomEditorTemplate.CustomSlotDef;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Each interaction mode (panning, canvas resizing, box selecting, element dragging) is a boolean
 * flag that a press sets and a release clears. The pointer-motion handler checks these flags in a
 * fixed order, so only one mode acts per event.
 */
public class GuiCustomDesigner extends GuiScreen {

    /**
     * Element kinds stored in ElemRef.type; each value also picks which list of working (slots,
     * fields or labels) an ElemRef index refers to.
     */
    private static final int SEL_SLOT = 1, SEL_FIELD = 2, SEL_LABEL = 3;
    /**
     * Button ids compared with field_146127_k in func_146284_a; every id must stay distinct
     * because dispatch stops at the first matching branch.
     */
    private static final int BTN_NEW = 1, BTN_SAVE = 2, BTN_DELETE = 3, BTN_SNAP = 4, BTN_BACK = 5;
    private static final int BTN_ADD_INPUT = 10, BTN_ADD_OUTPUT = 11, BTN_ADD_LIST = 12;
    private static final int BTN_ADD_GRID = 13, BTN_ADD_FIELD = 14, BTN_ADD_LABEL = 15;
    private static final int BTN_COPY_ELEM = 16, BTN_PASTE_ELEM = 17, BTN_REMOVE_ELEM = 18;
    private static final int BTN_SLOT_ROLE = 20, BTN_SLOT_REQ = 21;
    private static final int BTN_FIELD_TYPE = 22, BTN_WIDTH_MINUS = 23, BTN_WIDTH_PLUS = 24;
    private static final int BTN_CW_MINUS = 25, BTN_CW_PLUS = 26, BTN_CH_MINUS = 27, BTN_CH_PLUS = 28;
    private static final int BTN_PRESET_3X3 = 40, BTN_PRESET_5X5 = 41, BTN_PRESET_9X9 = 42;
    private static final int BTN_TOKEN_CYCLE = 30, BTN_TOKEN_ADD = 31, BTN_TOKEN_REM = 32;

    /**
     * Layout sizes in screen units: palette column width, inspector width, and the viewport's
     * offset from the panel corner. RIGHT_AREA_W and BOTTOM_AREA_H reserve room for the inspector
     * and for the script rows under the canvas.
     */
    private static final int PALETTE_W = 92;
    private static final int INSPECTOR_W = 144;
    private static final int VIEWPORT_REL_X = 100;
    private static final int VIEWPORT_REL_Y = 36;
    private static final int RIGHT_AREA_W = INSPECTOR_W + 8;
    private static final int BOTTOM_AREA_H = 88;
    /**
     * Grid spacing used for snapping. It is also the unit for default spawn positions, for the
     * paste offset (two steps per paste) and for the 18-unit canvas size buttons.
     */
    private static final int SNAP_STEP = 9;
    /**
     * Canvas size limits that applyCanvasSize enforces for stepper buttons, presets and handle
     * dragging alike.
     */
    private static final int MIN_CANVAS_W = 90;
    private static final int MAX_CANVAS_W = 360;
    private static final int MIN_CANVAS_H = 72;
    private static final int MAX_CANVAS_H = 220;

    /**
     * The clipboard is static, so copied elements outlive this screen instance and can be pasted
     * after reopening the designer, including into another template.
     */
    private static final List<CustomSlotDef>  CLIP_SLOTS  = new ArrayList<>();
    private static final List<CustomFieldDef> CLIP_FIELDS = new ArrayList<>();
    private static final List<CustomLabelDef> CLIP_LABELS = new ArrayList<>();
    /**
     * Number of pastes since the last copy. Each paste shifts the group by 18 times this count, so
     * repeated pastes land at 18, 36, 54 and do not stack exactly on top of each other.
     */
    private static int pasteChainCount = 0;

    /**
     * Identifies one element by kind and by index into the matching list of working. Indices go
     * stale when a list shrinks, which is why deleteSelected clears the whole selection
     * afterwards.
     */
    private static class ElemRef {
        final int type; final int index;
        ElemRef(int type, int index) { this.type = type; this.index = index; }
        @Override public boolean equals(Object o) {
            if (!(o instanceof ElemRef)) return false;
            ElemRef e = (ElemRef) o; return type == e.type && index == e.index;
        }
    }
    /**
     * Position of one selected element at drag start. Each move sets the position to start plus
     * the total delta rather than adding per-event steps, so snapping and clamping cannot
     * accumulate drift.
     */
    private static class DragSnapshot {
        final ElemRef ref; final int startX, startY;
        DragSnapshot(ElemRef r, int x, int y) { ref = r; startX = x; startY = y; }
    }

    /**
     * The template under edit. Every change lands here, and it reaches CustomTemplateManager only
     * when Save or Delete is pressed.
     */
    private CustomEditorTemplate working;
    /**
     * Id of the template the screen was opened with, or null for a blank start. Back and Escape
     * return to it while working still has no id of its own.
     */
    private final String returnTemplateId;

    /**
     * Selection in the order elements were added. The last entry is the primary element whose
     * properties the inspector shows. Callers check isSelected before adding, so entries stay
     * distinct.
     */
    private final List<ElemRef> selected = new ArrayList<>();
    private final List<DragSnapshot> dragSnapshots = new ArrayList<>();
    private boolean draggingElements = false;
    private boolean dragMoved        = false;
    /**
     * Set when a plain press hits an element that is already part of a multi-selection. The group
     * is kept so it can be dragged together, and the release narrows the selection to this element
     * only if the pointer did not move.
     */
    private ElemRef pendingSingleNarrow = null;
    /**
     * Canvas-relative pointer position at drag start; deltas are measured from here.
     */
    private int dragStartCanvasX = 0, dragStartCanvasY = 0;

    private boolean boxSelecting = false;
    /**
     * Box corners in canvas coordinates, so the rectangle stays tied to the canvas and not to the
     * screen.
     */
    private int boxStartX = 0, boxStartY = 0, boxCurX = 0, boxCurY = 0;

    private boolean resizingCanvas = false;
    private int resizeStartMouseX = 0, resizeStartMouseY = 0;
    /**
     * Canvas size and pointer position captured when the handle was pressed. Every resize step
     * derives the new size from these values, not from the previous step.
     */
    private int resizeStartW = 176, resizeStartH = 110;

    private boolean panningCanvas   = false;
    private int panLastMouseX = 0, panLastMouseY = 0;
    /**
     * Viewport scroll offsets. clampScroll keeps them between 0 and the canvas extent plus 12
     * minus the viewport size.
     */
    private int scrollX = 0, scrollY = 0;

    private boolean snapToGrid = true;
    /**
     * Index into the list from CustomTemplateEngine.getAvailableTokens. Every use reduces it
     * modulo the current list size, because that list changes as slot and field keys change.
     */
    private int     tokenCursor = 0;
    private String  statusMsg   = "";

    private GuiTextField nameField, addTemplateField, removeTemplateField;
    private GuiTextField propKeyField, propLabelField, propDefaultField;

    /**
     * Edits go to the object returned by sourceTemplate.deepCopy(). With no source, a blank
     * starter template is used and there is no return id.
     */
    public GuiCustomDesigner(CustomEditorTemplate sourceTemplate) {
        if (sourceTemplate != null) { this.working = sourceTemplate.deepCopy(); this.returnTemplateId = sourceTemplate.id; }
        else { this.working = createBlankTemplate(); this.returnTemplateId = null; }
        // Non-positive stored sizes fall back to 176x110, so the panel sizing and the element
        // clamps start from a real canvas.
        if (working.canvasWidth  <= 0) working.canvasWidth  = 176;
        if (working.canvasHeight <= 0) working.canvasHeight = 110;
    }

    /**
     * Starter template with an empty id: one input slot "in1", one output slot "out", and an arrow
     * label between them. The add and remove scripts already reference {in1} and {out}.
     */
    private CustomEditorTemplate createBlankTemplate() {
        CustomEditorTemplate t = new CustomEditorTemplate("", "New Custom Mod", "mods.mymod.Machine.addRecipe({out}, {in1});", "mods.mymod.Machine.removeRecipe({out});");
        t.canvasWidth = 176; t.canvasHeight = 110;
        t.slots.add(new CustomSlotDef(18, 27, CustomSlotDef.ROLE_INPUT, "in1", "In", true));
        t.slots.add(new CustomSlotDef(90, 27, CustomSlotDef.ROLE_OUTPUT, "out", "Out", true));
        t.labels.add(new CustomLabelDef(54, 32, "->"));
        return t;
    }

    /**
     * The panel grows with the canvas but is capped by field_146294_l minus 12, and never drops
     * below 420. For a 176-wide canvas: 100 + 176 + 14 + 152 = 442, which is used if the cap
     * allows it.
     */
    private int panelW() {
        int maxW = Math.max(420, field_146294_l - 12);
        int desired = Math.max(420, VIEWPORT_REL_X + working.canvasWidth + 14 + RIGHT_AREA_W);
        return Math.min(desired, maxW);
    }
    /**
     * Same rule vertically with a floor of 248. A 110-high canvas needs 36 + 110 + 14 + 88 = 248,
     * exactly the floor.
     */
    private int panelH() {
        int maxH = Math.max(248, field_146295_m - 8);
        int desired = Math.max(248, VIEWPORT_REL_Y + working.canvasHeight + 14 + BOTTOM_AREA_H);
        return Math.min(desired, maxH);
    }
    /**
     * Centres the panel; the viewport and canvas positions below all derive from this corner.
     */
    private int px() { return (field_146294_l - panelW()) / 2; }
    private int py() { return (field_146295_m - panelH()) / 2; }
    private int viewportX() { return px() + VIEWPORT_REL_X; }
    private int viewportY() { return py() + VIEWPORT_REL_Y; }
    /**
     * Width left between the palette and the inspector, never under 120. For a 442-wide panel: 442
     * - 100 - 152 = 190.
     */
    private int viewportW() { return Math.max(120, panelW() - VIEWPORT_REL_X - RIGHT_AREA_W); }
    private int viewportH() { return Math.max(100, panelH() - VIEWPORT_REL_Y - BOTTOM_AREA_H); }
    /**
     * Canvas origin on screen: 4 units inside the viewport, shifted by the scroll. Drawing, hit
     * testing and drag maths all use coordinates relative to this point.
     */
    private int canvasScreenX() { return viewportX() + 4 - scrollX; }
    private int canvasScreenY() { return viewportY() + 4 - scrollY; }

    /**
     * The 12 covers the 4-unit inset plus a margin. With a 176-wide canvas in a 190-wide viewport,
     * 188 - 190 is negative, so the maximum is 0 and there is no horizontal scrolling.
     */
    private void clampScroll() {
        int maxSX = Math.max(0, working.canvasWidth  + 12 - viewportW());
        int maxSY = Math.max(0, working.canvasHeight + 12 - viewportH());
        scrollX = clamp(scrollX, 0, maxSX);
        scrollY = clamp(scrollY, 0, maxSY);
    }

    @Override public boolean func_73868_f() { return false; }

    /**
     * The text fields are built before loadPropsFromSelected and rebuildButtons run, because both
     * of those read or write them. Key repeat is turned on for editing in the text fields.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);
        rebuildLayoutAndFields();
        loadPropsFromSelected();
        rebuildButtons();
    }

    /**
     * Recreates all six text fields at positions taken from the current panel size, carrying over
     * each old field's text and focus. On the first call the name and script fields start from
     * working and the inspector fields start empty.
     */
    private void rebuildLayoutAndFields() {
        // Scroll is clamped first, because a changed canvas size can leave the old offset out of
        // range before the new positions are computed.
        clampScroll();
        int px = px(), py = py(), pw = panelW(), ph = panelH();
        int inspX = px + pw - INSPECTOR_W - 4;

        String prevName = nameField        != null ? nameField.func_146179_b()        : working.name;
        String prevAdd  = addTemplateField != null ? addTemplateField.func_146179_b() : working.addTemplate;
        String prevRem  = removeTemplateField != null ? removeTemplateField.func_146179_b() : working.removeTemplate;
        String prevKey  = propKeyField     != null ? propKeyField.func_146179_b()     : "";
        String prevLbl  = propLabelField   != null ? propLabelField.func_146179_b()   : "";
        String prevDef  = propDefaultField != null ? propDefaultField.func_146179_b() : "";
        boolean nameFocus = nameField != null && nameField.func_146206_l();
        boolean addFocus  = addTemplateField != null && addTemplateField.func_146206_l();
        boolean remFocus  = removeTemplateField != null && removeTemplateField.func_146206_l();
        boolean keyFocus  = propKeyField != null && propKeyField.func_146206_l();
        boolean lblFocus  = propLabelField != null && propLabelField.func_146206_l();
        boolean defFocus  = propDefaultField != null && propDefaultField.func_146206_l();

        // The name field stretches across the header up to the button row on the right, with a
        // floor of 84 wide.
        nameField = new GuiTextField(field_146289_q, px + 72, py + 5, Math.max(84, pw - 306), 13);
        nameField.func_146203_f(48); nameField.func_146180_a(prevName == null ? "" : prevName); nameField.func_146195_b(nameFocus);

        // Script rows sit 66 units above the panel bottom. rebuildButtons and the drawing code use
        // the same offset, so all three must change together.
        int scriptY = py + ph - 66;
        addTemplateField = new GuiTextField(field_146289_q, px + 84, scriptY + 1, pw - 140, 13);
        addTemplateField.func_146203_f(512); addTemplateField.func_146180_a(prevAdd == null ? "" : prevAdd); addTemplateField.func_146195_b(addFocus);

        removeTemplateField = new GuiTextField(field_146289_q, px + 84, scriptY + 18, pw - 140, 13);
        removeTemplateField.func_146203_f(512); removeTemplateField.func_146180_a(prevRem == null ? "" : prevRem); removeTemplateField.func_146195_b(remFocus);

        // These y offsets line up with the captions drawn in func_73863_a and with the context
        // button rows in rebuildButtons.
        propKeyField = new GuiTextField(field_146289_q, inspX + 4, py + 67, INSPECTOR_W - 8, 12);
        propKeyField.func_146203_f(32); propKeyField.func_146180_a(prevKey); propKeyField.func_146195_b(keyFocus);

        propLabelField = new GuiTextField(field_146289_q, inspX + 4, py + 93, INSPECTOR_W - 8, 12);
        propLabelField.func_146203_f(32); propLabelField.func_146180_a(prevLbl); propLabelField.func_146195_b(lblFocus);

        // The default-value field is 58 units narrower than the other inspector fields, leaving
        // room beside it for the field-type button at inspX + 90.
        propDefaultField = new GuiTextField(field_146289_q, inspX + 4, py + 119, INSPECTOR_W - 62, 12);
        propDefaultField.func_146203_f(64); propDefaultField.func_146180_a(prevDef); propDefaultField.func_146195_b(defFocus);
    }

    /**
     * Turns off the key repeat that initialisation turned on.
     */
    @Override
    public void func_146281_b() { super.func_146281_b(); Keyboard.enableRepeatEvents(false); }

    /**
     * Rebuilds the whole button list from the current state: labels, enabled flags and which
     * context buttons exist. Call it after any change to selection, snap mode, clipboard, keys or
     * canvas size.
     */
    private void rebuildButtons() {
        field_146292_n.clear();
        int px = px(), py = py(), pw = panelW(), ph = panelH();
        int inspX   = px + pw - INSPECTOR_W - 4;
        int scriptY = py + ph - 66;
        int topRight = px + pw - 6;

        // Header buttons are laid out right to left from topRight, each offset by the widths of
        // those already placed.
        field_146292_n.add(new GuiButton(BTN_BACK,        topRight - 44,  py + 4, 44, 16, "Back"));
        field_146292_n.add(new GuiButton(BTN_SNAP,        topRight - 104, py + 4, 58, 16, snapToGrid ? "Snap:ON" : "Snap:OFF"));
        field_146292_n.add(new GuiButton(BTN_DELETE,      topRight - 150, py + 4, 44, 16, "Delete"));
        field_146292_n.add(new GuiButton(BTN_SAVE,        topRight - 190, py + 4, 38, 16, "Save"));
        field_146292_n.add(new GuiButton(BTN_NEW,         topRight - 226, py + 4, 34, 16, "New"));

        field_146292_n.add(new GuiButton(BTN_ADD_INPUT,   px + 8, py + 36,  PALETTE_W - 8, 15, "+ Input Slot"));
        field_146292_n.add(new GuiButton(BTN_ADD_OUTPUT,  px + 8, py + 52,  PALETTE_W - 8, 15, "+ Output Slot"));
        field_146292_n.add(new GuiButton(BTN_ADD_LIST,    px + 8, py + 68,  PALETTE_W - 8, 15, "+ List Slot"));
        field_146292_n.add(new GuiButton(BTN_ADD_GRID,    px + 8, py + 84,  PALETTE_W - 8, 15, "+ Grid Slot"));
        field_146292_n.add(new GuiButton(BTN_ADD_FIELD,   px + 8, py + 100, PALETTE_W - 8, 15, "+ Text/Num"));
        field_146292_n.add(new GuiButton(BTN_ADD_LABEL,   px + 8, py + 116, PALETTE_W - 8, 15, "+ Label"));

        // Copy and Paste share one palette row, each half of the width less the gap.
        GuiButton copyBtn  = new GuiButton(BTN_COPY_ELEM,  px + 8, py + 135, (PALETTE_W - 10) / 2, 15, "Copy");
        GuiButton pasteBtn = new GuiButton(BTN_PASTE_ELEM, px + 8 + (PALETTE_W - 10) / 2 + 2, py + 135, (PALETTE_W - 10) / 2, 15, "Paste");
        // Copy requires a selection and Paste requires clipboard content.
        copyBtn.field_146124_l  = !selected.isEmpty();
        pasteBtn.field_146124_l = hasClipboard();
        field_146292_n.add(copyBtn);  field_146292_n.add(pasteBtn);

        GuiButton delElem = new GuiButton(BTN_REMOVE_ELEM, px + 8, py + 152, PALETTE_W - 8, 15,
                selected.size() > 1 ? ("Del (" + selected.size() + ")") : "Del Selected");
        delElem.field_146124_l = !selected.isEmpty();
        field_146292_n.add(delElem);

        // Context buttons follow the primary element. A slot gets role and required toggles, and a
        // field gets a type button and width steppers. With nothing selected, the canvas steppers
        // and presets appear. A primary label adds no buttons.
        ElemRef primary = getPrimarySelected();
        if (primary != null && primary.type == SEL_SLOT && primary.index >= 0 && primary.index < working.slots.size()) {
            CustomSlotDef s = working.slots.get(primary.index);
            field_146292_n.add(new GuiButton(BTN_SLOT_ROLE, inspX + 4,  py + 109, 66, 16, "Role:" + s.getRoleName()));
            field_146292_n.add(new GuiButton(BTN_SLOT_REQ,  inspX + 72, py + 109, INSPECTOR_W - 76, 16, s.required ? "Req:Yes" : "Req:No"));
        } else if (primary != null && primary.type == SEL_FIELD && primary.index >= 0 && primary.index < working.fields.size()) {
            CustomFieldDef f = working.fields.get(primary.index);
            field_146292_n.add(new GuiButton(BTN_FIELD_TYPE,  inspX + 90, py + 117, INSPECTOR_W - 94, 15, f.getTypeName()));
            field_146292_n.add(new GuiButton(BTN_WIDTH_MINUS, inspX + 54, py + 134, 24, 14, "-W"));
            field_146292_n.add(new GuiButton(BTN_WIDTH_PLUS,  inspX + 80, py + 134, 24, 14, "+W"));
        } else if (selected.isEmpty()) {
            field_146292_n.add(new GuiButton(BTN_CW_MINUS, inspX + 68,  py + 58, 34, 14, "-18"));
            field_146292_n.add(new GuiButton(BTN_CW_PLUS,  inspX + 104, py + 58, 34, 14, "+18"));
            field_146292_n.add(new GuiButton(BTN_CH_MINUS, inspX + 68,  py + 76, 34, 14, "-18"));
            field_146292_n.add(new GuiButton(BTN_CH_PLUS,  inspX + 104, py + 76, 34, 14, "+18"));

            // Canvas size presets
            field_146292_n.add(new GuiButton(BTN_PRESET_3X3, inspX + 4,  py + 104, 42, 15, "3x3"));
            field_146292_n.add(new GuiButton(BTN_PRESET_5X5, inspX + 49, py + 104, 42, 15, "5x5"));
            field_146292_n.add(new GuiButton(BTN_PRESET_9X9, inspX + 94, py + 104, 44, 15, "9x9"));
        }

        // The token row is rebuilt from the current template each time, so new keys show up as
        // soon as buttons are rebuilt.
        List<String> tokens = CustomTemplateEngine.getAvailableTokens(working);
        // Math.abs and the modulo keep the cursor in range even after the token list has shrunk.
        String tokLabel = tokens.isEmpty() ? "(none)" : tokens.get(Math.abs(tokenCursor) % tokens.size());
        GuiButton tokBtn = new GuiButton(BTN_TOKEN_CYCLE, px + 84, scriptY - 17, 108, 15, "Token: " + tokLabel);
        GuiButton insAdd = new GuiButton(BTN_TOKEN_ADD, px + pw - 52, scriptY,     46, 15, "+Insert");
        GuiButton insRem = new GuiButton(BTN_TOKEN_REM, px + pw - 52, scriptY + 17, 46, 15, "+Insert");
        tokBtn.field_146124_l = !tokens.isEmpty();
        insAdd.field_146124_l = !tokens.isEmpty();
        insRem.field_146124_l = !tokens.isEmpty();
        field_146292_n.add(tokBtn);
        field_146292_n.add(insAdd);
        field_146292_n.add(insRem);
    }

    /**
     * The most recently added entry is primary, so the last element clicked or pasted drives the
     * inspector.
     */
    private ElemRef getPrimarySelected() { return selected.isEmpty() ? null : selected.get(selected.size() - 1); }

    private boolean isSelected(int type, int index) {
        for (ElemRef r : selected) if (r.type == type && r.index == index) return true;
        return false;
    }

    private void setSingleSelected(int type, int index) { selected.clear(); selected.add(new ElemRef(type, index)); }

    /**
     * Clicking a selected element removes it; clicking any other element appends it and makes it
     * primary.
     */
    private void toggleSelected(int type, int index) {
        for (int i = 0; i < selected.size(); i++) {
            ElemRef r = selected.get(i);
            if (r.type == type && r.index == index) { selected.remove(i); return; }
        }
        selected.add(new ElemRef(type, index));
    }

    private void unfocusAllFields() {
        if (nameField        != null) nameField.func_146195_b(false);
        if (addTemplateField != null) addTemplateField.func_146195_b(false);
        if (removeTemplateField != null) removeTemplateField.func_146195_b(false);
        if (propKeyField     != null) propKeyField.func_146195_b(false);
        if (propLabelField   != null) propLabelField.func_146195_b(false);
        if (propDefaultField != null) propDefaultField.func_146195_b(false);
    }

    /**
     * Keyboard shortcuts are skipped while this is true, so typing C, V, A, Delete or Backspace in
     * a field edits that field's text rather than the elements.
     */
    private boolean anyTextFieldFocused() {
        return (nameField != null && nameField.func_146206_l()) ||
                (addTemplateField != null && addTemplateField.func_146206_l()) ||
                (removeTemplateField != null && removeTemplateField.func_146206_l()) ||
                (propKeyField != null && propKeyField.func_146206_l()) ||
                (propLabelField != null && propLabelField.func_146206_l()) ||
                (propDefaultField != null && propDefaultField.func_146206_l());
    }

    /**
     * Fills the inspector from the primary element. Fields a kind does not use are blanked, so
     * stale text is never committed to a different element later. An out-of-range index falls into
     * the empty case.
     */
    private void loadPropsFromSelected() {
        ElemRef primary = getPrimarySelected();
        if (primary != null && primary.type == SEL_SLOT && primary.index >= 0 && primary.index < working.slots.size()) {
            CustomSlotDef s = working.slots.get(primary.index);
            propKeyField.func_146180_a(s.key      == null ? "" : s.key);
            propLabelField.func_146180_a(s.label  == null ? "" : s.label);
            propDefaultField.func_146180_a("");
        } else if (primary != null && primary.type == SEL_FIELD && primary.index >= 0 && primary.index < working.fields.size()) {
            CustomFieldDef f = working.fields.get(primary.index);
            propKeyField.func_146180_a(f.key          == null ? "" : f.key);
            propLabelField.func_146180_a(f.label      == null ? "" : f.label);
            propDefaultField.func_146180_a(f.defaultValue == null ? "" : f.defaultValue);
        } else if (primary != null && primary.type == SEL_LABEL && primary.index >= 0 && primary.index < working.labels.size()) {
            CustomLabelDef l = working.labels.get(primary.index);
            propKeyField.func_146180_a("");
            propLabelField.func_146180_a(l.text == null ? "" : l.text);
            propDefaultField.func_146180_a("");
        } else {
            propKeyField.func_146180_a(""); propLabelField.func_146180_a(""); propDefaultField.func_146180_a("");
        }
    }

    /**
     * Writes the name and script text plus the inspector values into working. Only the primary
     * element receives inspector values, even when several are selected. It must run before the
     * selection changes, or the old element's text would be written into the new primary.
     */
    private void commitPropsToSelected() {
        working.name           = nameField.func_146179_b();
        working.addTemplate    = addTemplateField.func_146179_b();
        working.removeTemplate = removeTemplateField.func_146179_b();

        ElemRef primary = getPrimarySelected();
        // With nothing selected, only template-level text is stored.
        if (primary == null) return;
        if (primary.type == SEL_SLOT && primary.index >= 0 && primary.index < working.slots.size()) {
            CustomSlotDef s = working.slots.get(primary.index);
            s.key = propKeyField.func_146179_b(); s.label = propLabelField.func_146179_b();
        } else if (primary.type == SEL_FIELD && primary.index >= 0 && primary.index < working.fields.size()) {
            CustomFieldDef f = working.fields.get(primary.index);
            f.key = propKeyField.func_146179_b(); f.label = propLabelField.func_146179_b(); f.defaultValue = propDefaultField.func_146179_b();
        } else if (primary.type == SEL_LABEL && primary.index >= 0 && primary.index < working.labels.size()) {
            CustomLabelDef l = working.labels.get(primary.index); l.text = propLabelField.func_146179_b();
        }
    }

    private boolean hasClipboard() { return !CLIP_SLOTS.isEmpty() || !CLIP_FIELDS.isEmpty() || !CLIP_LABELS.isEmpty(); }

    /**
     * Inspector text is committed first so the copies include it. The whole clipboard is then
     * replaced with copies of every valid selected element, grouped by kind.
     */
    private void copySelected() {
        if (selected.isEmpty()) return;
        commitPropsToSelected();

        CLIP_SLOTS.clear(); CLIP_FIELDS.clear(); CLIP_LABELS.clear();
        for (ElemRef ref : selected) {
            if      (ref.type == SEL_SLOT  && ref.index >= 0 && ref.index < working.slots.size())  CLIP_SLOTS.add(working.slots.get(ref.index).copy());
            else if (ref.type == SEL_FIELD && ref.index >= 0 && ref.index < working.fields.size()) CLIP_FIELDS.add(working.fields.get(ref.index).copy());
            else if (ref.type == SEL_LABEL && ref.index >= 0 && ref.index < working.labels.size()) CLIP_LABELS.add(working.labels.get(ref.index).copy());
        }
        // Restarting the chain makes the first paste after a new copy use the smallest offset
        // again.
        pasteChainCount = 0;
        int total = CLIP_SLOTS.size() + CLIP_FIELDS.size() + CLIP_LABELS.size();
        statusMsg = "\u00A7aCopied " + total + " element(s). Press Ctrl+V to paste.";
        rebuildButtons();
    }

    private void pasteClipboard() {
        if (!hasClipboard()) return;
        pasteChainCount++;
        // The first paste after a copy shifts by 18, the second by 36, the third by 54.
        int off = SNAP_STEP * 2 * pasteChainCount;

        // Bounds of the clipboard contents, used to keep the pasted group inside the canvas
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

        for (CustomSlotDef s : CLIP_SLOTS) { minX = Math.min(minX, s.x); minY = Math.min(minY, s.y); maxX = Math.max(maxX, s.x + 18); maxY = Math.max(maxY, s.y + 18); }
        for (CustomFieldDef f : CLIP_FIELDS) { minX = Math.min(minX, f.x); minY = Math.min(minY, f.y); maxX = Math.max(maxX, f.x + Math.max(24, f.width)); maxY = Math.max(maxY, f.y + 14); }
        for (CustomLabelDef l : CLIP_LABELS) { minX = Math.min(minX, l.x); minY = Math.min(minY, l.y); maxX = Math.max(maxX, l.x + 14); maxY = Math.max(maxY, l.y + 10); }

        int dx = off, dy = off;
        // If the shifted group would pass canvasWidth minus 2, the shift shrinks to fit but never
        // pushes the leftmost element below x = 2. Example: canvas 176, minX 150, maxX 168: 168 +
        // 18 > 174, so dx = max(-148, 6) = 6.
        if (maxX + dx > working.canvasWidth - 2) dx = Math.max(-minX + 2, working.canvasWidth - 2 - maxX);
        if (maxY + dy > working.canvasHeight - 2) dy = Math.max(-minY + 2, working.canvasHeight - 2 - maxY);

        // The pasted copies become the new selection. Each index is the list size minus one right
        // after the add, so it points at the appended copy.
        selected.clear();
        for (CustomSlotDef src : CLIP_SLOTS) {
            CustomSlotDef copy = src.copy();
            // Elements are still clamped one by one, because a group wider than the canvas cannot
            // fit by a single shift.
            copy.x = clamp(copy.x + dx, 2, working.canvasWidth  - 18);
            copy.y = clamp(copy.y + dy, 2, working.canvasHeight - 18);
            // Only input-role slots are renamed when their key already exists; other roles keep
            // the copied key.
            if (copy.role == CustomSlotDef.ROLE_INPUT && slotKeyExists(copy.key)) copy.key = uniqueSlotKey(copy.key);
            working.slots.add(copy); selected.add(new ElemRef(SEL_SLOT, working.slots.size() - 1));
        }
        for (CustomFieldDef src : CLIP_FIELDS) {
            CustomFieldDef copy = src.copy();
            copy.x = clamp(copy.x + dx, 2,  working.canvasWidth  - Math.max(24, copy.width));
            copy.y = clamp(copy.y + dy, 10, working.canvasHeight - 14);
            // Pasted fields whose key already exists get the next free numbered key, for example
            // val2.
            if (fieldKeyExists(copy.key)) copy.key = uniqueFieldKey(copy.key);
            working.fields.add(copy); selected.add(new ElemRef(SEL_FIELD, working.fields.size() - 1));
        }
        for (CustomLabelDef src : CLIP_LABELS) {
            CustomLabelDef copy = src.copy();
            copy.x = clamp(copy.x + dx, 2, working.canvasWidth  - 14);
            copy.y = clamp(copy.y + dy, 2, working.canvasHeight - 10);
            working.labels.add(copy); selected.add(new ElemRef(SEL_LABEL, working.labels.size() - 1));
        }
        loadPropsFromSelected(); rebuildButtons();
        statusMsg = "\u00A7aPasted " + selected.size() + " element(s). Drag them anywhere!";
    }

    /**
     * Adds every element of every kind, slots first; the last label becomes primary, or the last
     * field or slot if there are no labels.
     */
    private void selectAll() {
        selected.clear();
        for (int i = 0; i < working.slots.size();  i++) selected.add(new ElemRef(SEL_SLOT,  i));
        for (int i = 0; i < working.fields.size(); i++) selected.add(new ElemRef(SEL_FIELD, i));
        for (int i = 0; i < working.labels.size(); i++) selected.add(new ElemRef(SEL_LABEL, i));
        loadPropsFromSelected(); rebuildButtons();
    }

    /**
     * Gathers distinct indices per kind and removes them from highest to lowest, so earlier
     * removals do not shift indices still waiting. Removing slots 1 and 3 removes 3 first, then 1.
     */
    private void deleteSelected() {
        if (selected.isEmpty()) return;
        List<Integer> slotIdxs  = new ArrayList<>();
        List<Integer> fieldIdxs = new ArrayList<>();
        List<Integer> labelIdxs = new ArrayList<>();
        for (ElemRef ref : selected) {
            if      (ref.type == SEL_SLOT  && !slotIdxs.contains(ref.index))  slotIdxs.add(ref.index);
            else if (ref.type == SEL_FIELD && !fieldIdxs.contains(ref.index)) fieldIdxs.add(ref.index);
            else if (ref.type == SEL_LABEL && !labelIdxs.contains(ref.index)) labelIdxs.add(ref.index);
        }
        Comparator<Integer> desc = Collections.reverseOrder();
        Collections.sort(slotIdxs,  desc);
        Collections.sort(fieldIdxs, desc);
        Collections.sort(labelIdxs, desc);
        for (int idx : slotIdxs)  { if (idx>=0&&idx<working.slots.size())   working.slots.remove(idx);  }
        for (int idx : fieldIdxs) { if (idx>=0&&idx<working.fields.size()) working.fields.remove(idx); }
        for (int idx : labelIdxs) { if (idx>=0&&idx<working.labels.size()) working.labels.remove(idx); }
        // The selection is cleared because any remaining ElemRef could point at a shifted
        // position.
        selected.clear(); loadPropsFromSelected(); rebuildButtons();
    }

    /**
     * A null key never counts as taken; comparison is exact and case-sensitive.
     */
    private boolean slotKeyExists(String key) { if (key==null) return false; for (CustomSlotDef s:working.slots) if (key.equals(s.key)) return true; return false; }
    private boolean fieldKeyExists(String key) { if (key==null) return false; for (CustomFieldDef f:working.fields) if (key.equals(f.key)) return true; return false; }

    /**
     * Strips trailing digits from the base and appends the smallest positive number not yet used.
     * Base "in3" with "in1" taken yields "in2". An all-digit base such as "42" strips to empty and
     * falls back to root "in".
     */
    private String uniqueSlotKey(String base) {
        String root = (base==null||base.isEmpty())? "in" : base.replaceAll("\\d+$","");
        if (root.isEmpty()) root="in";
        int n=1; while(slotKeyExists(root+n)) n++; return root+n;
    }
    /**
     * Same scheme as uniqueSlotKey over field keys, with "val" as the fallback root.
     */
    private String uniqueFieldKey(String base) {
        String root = (base==null||base.isEmpty())? "val" : base.replaceAll("\\d+$","");
        if (root.isEmpty()) root="val";
        int n=1; while(fieldKeyExists(root+n)) n++; return root+n;
    }

    /**
     * Clamps the request to the size limits, then pulls each element back inside using the same
     * per-kind bounds as dragging and pasting. Shrinking to width 158 moves a slot at x = 150 to
     * 140. Layout and buttons are rebuilt because the panel size follows the canvas.
     */
    private void applyCanvasSize(int newW, int newH) {
        working.canvasWidth  = clamp(newW, MIN_CANVAS_W, MAX_CANVAS_W);
        working.canvasHeight = clamp(newH, MIN_CANVAS_H, MAX_CANVAS_H);
        for (CustomSlotDef  s : working.slots)  { s.x = clamp(s.x, 2, working.canvasWidth-18);  s.y = clamp(s.y, 2,  working.canvasHeight-18); }
        for (CustomFieldDef f : working.fields) { f.x = clamp(f.x, 2, working.canvasWidth-Math.max(24,f.width)); f.y = clamp(f.y, 10, working.canvasHeight-14); }
        for (CustomLabelDef l : working.labels) { l.x = clamp(l.x, 2,  working.canvasWidth-14); l.y = clamp(l.y, 2,  working.canvasHeight-10); }
        rebuildLayoutAndFields(); rebuildButtons();
    }

    private String nextKey(String base, int existing) { return base + (existing + 1); }

    /**
     * Inspector edits are flushed first so Save, Copy and the toggles see current text; each
     * branch then returns after handling its id.
     */
    @Override
    protected void func_146284_a(GuiButton button) {
        commitPropsToSelected();
        if (button.field_146127_k == BTN_NEW) {
            // The old text fields are overwritten before rebuildLayoutAndFields, which copies text
            // out of the existing fields. Otherwise the previous name and scripts would carry into
            // the blank template.
            working = createBlankTemplate(); selected.clear(); scrollX=0; scrollY=0;
            nameField.func_146180_a(working.name); addTemplateField.func_146180_a(working.addTemplate); removeTemplateField.func_146180_a(working.removeTemplate);
            rebuildLayoutAndFields(); loadPropsFromSelected(); rebuildButtons(); statusMsg="Started new custom editor."; return;
        }
        if (button.field_146127_k == BTN_SAVE) {
            // A blank name is replaced before upsert, so the stored template always has a name.
            if (working.name==null||working.name.trim().isEmpty()) { working.name="Custom Editor"; nameField.func_146180_a(working.name); }
            CustomTemplateManager.upsertTemplate(working);

            // Sync with server if connected, otherwise save to local templates.json
            if (ClientProxy.serverHasMod) {
                // Without edit permission nothing is sent to the server or written to disk; the
                // only step taken is the upsertTemplate call above.
                if (!ClientProxy.canEditServer) {
                    statusMsg = "\u00A7cNo server OP permission to save!";
                } else {
                    // The packet carries the manager's full JSON, so every template is sent, not
                    // only this one.
                    VisualTweakerMod.network.sendToServer(new PacketSaveTemplates(CustomTemplateManager.toJson()));
                    statusMsg = "\u00A7aSent to server & synced!";
                }
            } else {
                CustomTemplateManager.saveToDisk();
                statusMsg = "\u00A7aSaved locally to config/VisualTweaker/templates.json!";
            }
            return;
        }
        // Only a template with an id is removed from the manager. Persistence follows the Save
        // rules but shows no message when permission is missing. The screen then opens the first
        // remaining template, or none when the list is empty.
        if (button.field_146127_k == BTN_DELETE) {
            if (working.id!=null&&!working.id.isEmpty()) {
                CustomTemplateManager.deleteTemplate(working.id);
                if (ClientProxy.serverHasMod && ClientProxy.canEditServer) {
                    VisualTweakerMod.network.sendToServer(new PacketSaveTemplates(CustomTemplateManager.toJson()));
                } else if (!ClientProxy.serverHasMod) {
                    CustomTemplateManager.saveToDisk();
                }
            }
            List<CustomEditorTemplate> list = CustomTemplateManager.getTemplates();
            String goId = list.isEmpty() ? null : list.get(0).id;
            field_146297_k.func_147108_a(new GuiVTweaker(field_146297_k.field_71439_g, GuiVTweaker.TAB_CUSTOM, goId)); return;
        }
        if (button.field_146127_k==BTN_SNAP) { snapToGrid=!snapToGrid; rebuildButtons(); return; }
        if (button.field_146127_k==BTN_BACK) {
            // Prefers working's own id, which is set once the template has been stored, over the
            // id the screen was opened with.
            String goId = (working.id!=null&&!working.id.isEmpty())? working.id : returnTemplateId;
            field_146297_k.func_147108_a(new GuiVTweaker(field_146297_k.field_71439_g, GuiVTweaker.TAB_CUSTOM, goId)); return;
        }

        // New elements spawn at grid-aligned spots and become the single selection, so the
        // inspector shows them at once.
        if (button.field_146127_k==BTN_ADD_INPUT) {
            String key = uniqueSlotKey("in");
            working.slots.add(new CustomSlotDef(SNAP_STEP, SNAP_STEP*2, CustomSlotDef.ROLE_INPUT, key, "In", true));
            setSingleSelected(SEL_SLOT, working.slots.size()-1); loadPropsFromSelected(); rebuildButtons(); return;
        }
        if (button.field_146127_k==BTN_ADD_OUTPUT) {
            // A new output keeps the plain key "out" when that key is free; otherwise it gets the
            // next numbered variant.
            String key; if (slotKeyExists("out")) key=uniqueSlotKey("out"); else key="out";
            // x = canvasWidth - 27, but never below 18. For a 176-wide canvas the slot lands at
            // 149, one step in from the right edge.
            working.slots.add(new CustomSlotDef(Math.max(SNAP_STEP*2, working.canvasWidth - 18 - SNAP_STEP), SNAP_STEP*2, CustomSlotDef.ROLE_OUTPUT, key, "Out", true));
            setSingleSelected(SEL_SLOT, working.slots.size()-1); loadPropsFromSelected(); rebuildButtons(); return;
        }
        if (button.field_146127_k==BTN_ADD_LIST) {
            working.slots.add(new CustomSlotDef(SNAP_STEP, SNAP_STEP*5, CustomSlotDef.ROLE_INPUT_LIST, "inputs", "List", true));
            setSingleSelected(SEL_SLOT, working.slots.size()-1); loadPropsFromSelected(); rebuildButtons(); return;
        }
        if (button.field_146127_k==BTN_ADD_GRID) {
            working.slots.add(new CustomSlotDef(SNAP_STEP, SNAP_STEP, CustomSlotDef.ROLE_GRID, "grid", "", true));
            setSingleSelected(SEL_SLOT, working.slots.size()-1); loadPropsFromSelected(); rebuildButtons(); return;
        }
        if (button.field_146127_k==BTN_ADD_FIELD) {
            String key = uniqueFieldKey("val");
            // The field spawns 20 units above the canvas bottom, but no higher than y = 18. For
            // height 110 that is y = 90, with width 60 and default text "100".
            working.fields.add(new CustomFieldDef(SNAP_STEP, Math.max(SNAP_STEP*2, working.canvasHeight - SNAP_STEP*2 - 2), 60, CustomFieldDef.TYPE_INT, key, "Value:", "100"));
            setSingleSelected(SEL_FIELD, working.fields.size()-1); loadPropsFromSelected(); rebuildButtons(); return;
        }
        if (button.field_146127_k==BTN_ADD_LABEL) {
            working.labels.add(new CustomLabelDef(SNAP_STEP*8, SNAP_STEP*2+5, "->"));
            setSingleSelected(SEL_LABEL, working.labels.size()-1); loadPropsFromSelected(); rebuildButtons(); return;
        }
        if (button.field_146127_k==BTN_COPY_ELEM)   { copySelected();    return; }
        if (button.field_146127_k==BTN_PASTE_ELEM)  { pasteClipboard();  return; }
        if (button.field_146127_k==BTN_REMOVE_ELEM) { deleteSelected();  return; }

        // The next role comes from the primary slot and is applied to every selected slot, so a
        // mixed selection ends up with one role. Roles cycle through 0 to 3.
        if (button.field_146127_k==BTN_SLOT_ROLE) {
            ElemRef primary = getPrimarySelected();
            if (primary!=null && primary.type==SEL_SLOT && primary.index<working.slots.size()) {
                int nextRole = (working.slots.get(primary.index).role + 1) % 4;
                for (ElemRef ref:selected) { if(ref.type==SEL_SLOT && ref.index>=0 && ref.index<working.slots.size()) working.slots.get(ref.index).role=nextRole; }
                rebuildButtons();
            }
            return;
        }
        // The required flag is inverted from the primary slot's value and copied to all selected
        // slots.
        if (button.field_146127_k==BTN_SLOT_REQ) {
            ElemRef primary = getPrimarySelected();
            if (primary!=null && primary.type==SEL_SLOT && primary.index<working.slots.size()) {
                boolean nextReq = !working.slots.get(primary.index).required;
                for (ElemRef ref:selected) { if(ref.type==SEL_SLOT && ref.index>=0 && ref.index<working.slots.size()) working.slots.get(ref.index).required=nextReq; }
                rebuildButtons();
            }
            return;
        }
        // Field types cycle through 0 to 2, taken from the primary field and applied to every
        // selected field.
        if (button.field_146127_k==BTN_FIELD_TYPE) {
            ElemRef primary = getPrimarySelected();
            if (primary!=null && primary.type==SEL_FIELD && primary.index<working.fields.size()) {
                int nextType = (working.fields.get(primary.index).type + 1) % 3;
                for(ElemRef ref:selected) { if(ref.type==SEL_FIELD && ref.index>=0 && ref.index<working.fields.size()) working.fields.get(ref.index).type=nextType; }
                rebuildButtons();
            }
            return;
        }
        // Widths step by 8 and stay within 24 to 120. No rebuild is needed because no button shows
        // the width.
        if (button.field_146127_k==BTN_WIDTH_MINUS) { for(ElemRef ref:selected){ if(ref.type==SEL_FIELD&&ref.index>=0&&ref.index<working.fields.size()){CustomFieldDef f=working.fields.get(ref.index);f.width=Math.max(24,f.width-8);} } return; }
        if (button.field_146127_k==BTN_WIDTH_PLUS)  { for(ElemRef ref:selected){ if(ref.type==SEL_FIELD&&ref.index>=0&&ref.index<working.fields.size()){CustomFieldDef f=working.fields.get(ref.index);f.width=Math.min(120,f.width+8);} } return; }

        // Each stepper changes one dimension by 18 units, subject to the limits in
        // applyCanvasSize.
        if (button.field_146127_k==BTN_CW_MINUS) { applyCanvasSize(working.canvasWidth-SNAP_STEP*2,  working.canvasHeight); return; }
        if (button.field_146127_k==BTN_CW_PLUS)  { applyCanvasSize(working.canvasWidth+SNAP_STEP*2,  working.canvasHeight); return; }
        if (button.field_146127_k==BTN_CH_MINUS) { applyCanvasSize(working.canvasWidth, working.canvasHeight-SNAP_STEP*2); return; }
        if (button.field_146127_k==BTN_CH_PLUS)  { applyCanvasSize(working.canvasWidth, working.canvasHeight+SNAP_STEP*2); return; }

        if (button.field_146127_k==BTN_PRESET_3X3) { applyCanvasSize(176, 110); statusMsg="Canvas set to 3x3 preset (176x110)."; return; }
        if (button.field_146127_k==BTN_PRESET_5X5) { applyCanvasSize(162, 117); statusMsg="Canvas set to 5x5 preset (162x117)."; return; }
        if (button.field_146127_k==BTN_PRESET_9X9) { applyCanvasSize(216, 180); statusMsg="Canvas set to 9x9 Avaritia preset (216x180)."; return; }

        // Token buttons do nothing when the template offers no tokens.
        List<String> tokens = CustomTemplateEngine.getAvailableTokens(working);
        if (!tokens.isEmpty()) {
            if (button.field_146127_k==BTN_TOKEN_CYCLE) { tokenCursor=(tokenCursor+1)%tokens.size(); rebuildButtons(); return; }
            String tok = tokens.get(Math.abs(tokenCursor)%tokens.size());
            // The target script field is focused and given the token via func_146191_b. Its text
            // is copied into working at once, so the preview shows the change without waiting for
            // a keystroke.
            if (button.field_146127_k==BTN_TOKEN_ADD) { addTemplateField.func_146195_b(true); addTemplateField.func_146191_b(tok); working.addTemplate=addTemplateField.func_146179_b(); return; }
            if (button.field_146127_k==BTN_TOKEN_REM) { removeTemplateField.func_146195_b(true); removeTemplateField.func_146191_b(tok); working.removeTemplate=removeTemplateField.func_146179_b(); return; }
        }
    }

    /**
     * Runs the framework's own handling first, then routes the press to text fields, panning, the
     * resize handle, element selection or box selection.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // The header and script fields always see the click, so they can gain or lose focus.
        nameField.func_146192_a(mouseX, mouseY, mouseButton);
        addTemplateField.func_146192_a(mouseX, mouseY, mouseButton);
        removeTemplateField.func_146192_a(mouseX, mouseY, mouseButton);

        ElemRef primary = getPrimarySelected();
        // Inspector fields receive clicks only while they are shown for the primary element's
        // kind. Otherwise they lose focus, so a hidden field cannot capture keystrokes.
        if (primary != null && (primary.type==SEL_SLOT || primary.type==SEL_FIELD)) propKeyField.func_146192_a(mouseX, mouseY, mouseButton); else propKeyField.func_146195_b(false);
        if (primary != null) propLabelField.func_146192_a(mouseX, mouseY, mouseButton); else propLabelField.func_146195_b(false);
        if (primary != null && primary.type==SEL_FIELD) propDefaultField.func_146192_a(mouseX, mouseY, mouseButton); else propDefaultField.func_146195_b(false);

        int vx=viewportX(), vy=viewportY(), vw=viewportW(), vh=viewportH();
        // Presses outside the viewport end here.
        if (mouseX < vx || mouseX >= vx+vw || mouseY < vy || mouseY >= vy+vh) return;

        unfocusAllFields();
        // Buttons 1 and 2 pan the view; only button 0 selects, drags or resizes.
        if (mouseButton==1 || mouseButton==2) { panningCanvas=true; panLastMouseX=mouseX; panLastMouseY=mouseY; return; }

        if (mouseButton==0) {
            int cx=canvasScreenX(), cy=canvasScreenY();
            int hx=cx+working.canvasWidth, hy=cy+working.canvasHeight;
            // The handle zone is a 12x12 square around the canvas's bottom-right corner. It is
            // tested before elements, so it wins over any element beneath it.
            if (mouseX>=hx-6&&mouseX<=hx+5&&mouseY>=hy-6&&mouseY<=hy+5) {
                resizingCanvas=true; resizeStartMouseX=mouseX; resizeStartMouseY=mouseY;
                resizeStartW=working.canvasWidth; resizeStartH=working.canvasHeight; return;
            }
            int relX=mouseX-cx, relY=mouseY-cy;
            // Pending inspector text goes to the old primary before the selection changes below.
            commitPropsToSelected();
            ElemRef hit=hitTestElement(relX, relY);
            if (hit!=null) {
                // With func_146271_m() true, the hit element toggles. A plain click on an
                // unselected element replaces the selection. A plain click inside a
                // multi-selection keeps the group and defers narrowing until release.
                if (func_146271_m()) { toggleSelected(hit.type,hit.index); pendingSingleNarrow=null; }
                else if (!isSelected(hit.type,hit.index)) { setSingleSelected(hit.type,hit.index); pendingSingleNarrow=null; }
                else { pendingSingleNarrow = (selected.size()>1)? hit : null; }
                // A drag starts only if the element is still selected, so a modifier-click that
                // removed it starts none.
                if (!selected.isEmpty()&&isSelected(hit.type,hit.index)) beginGroupDrag(relX,relY);
                loadPropsFromSelected(); rebuildButtons();
            } else {
                // A press on empty canvas clears the selection unless func_146271_m() is true, so
                // a box can add to an existing selection.
                if (!func_146271_m()) selected.clear();
                boxSelecting=true; boxStartX=relX; boxStartY=relY; boxCurX=relX; boxCurY=relY;
                loadPropsFromSelected(); rebuildButtons();
            }
        }
    }

    /**
     * Tests slots, then fields, then labels, each from the last index down. Among overlapping
     * elements of one kind the later one wins, and any slot wins over fields and labels. Slot hit
     * boxes reach one unit past the 16-unit body; label width comes from the text, at least 12.
     */
    private ElemRef hitTestElement(int relX, int relY) {
        for (int i=working.slots.size()-1;i>=0;i--) { CustomSlotDef s=working.slots.get(i); if(relX>=s.x-1&&relX<=s.x+17&&relY>=s.y-1&&relY<=s.y+17) return new ElemRef(SEL_SLOT,i); }
        for (int i=working.fields.size()-1;i>=0;i--) { CustomFieldDef f=working.fields.get(i); int w=Math.max(24,f.width); if(relX>=f.x&&relX<=f.x+w&&relY>=f.y&&relY<=f.y+12) return new ElemRef(SEL_FIELD,i); }
        for (int i=working.labels.size()-1;i>=0;i--) { CustomLabelDef l=working.labels.get(i); int lw=Math.max(12,field_146289_q.func_78256_a(l.text==null?"" : l.text)); if(relX>=l.x&&relX<=l.x+lw&&relY>=l.y&&relY<=l.y+10) return new ElemRef(SEL_LABEL,i); }
        return null;
    }

    /**
     * Records every valid selected element's start position, taking the first snapshot from the
     * oldest selection entry.
     */
    private void beginGroupDrag(int relX, int relY) {
        dragSnapshots.clear();
        for (ElemRef ref:selected) {
            if      (ref.type==SEL_SLOT  && ref.index>=0&&ref.index<working.slots.size())  { CustomSlotDef  s=working.slots.get(ref.index);  dragSnapshots.add(new DragSnapshot(ref,s.x,s.y)); }
            else if (ref.type==SEL_FIELD && ref.index>=0&&ref.index<working.fields.size()) { CustomFieldDef f=working.fields.get(ref.index); dragSnapshots.add(new DragSnapshot(ref,f.x,f.y)); }
            else if (ref.type==SEL_LABEL && ref.index>=0&&ref.index<working.labels.size()) { CustomLabelDef l=working.labels.get(ref.index); dragSnapshots.add(new DragSnapshot(ref,l.x,l.y)); }
        }
        // Dragging is enabled only when at least one snapshot exists.
        draggingElements=!dragSnapshots.isEmpty(); dragMoved=false; dragStartCanvasX=relX; dragStartCanvasY=relY;
    }

    /**
     * Applies pointer motion to whichever mode is active, checked in this order: pan, canvas
     * resize, box select, element drag.
     */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        // Scroll moves opposite to the pointer so the canvas follows it, then is clamped back into
        // range.
        if (panningCanvas && (clickedMouseButton==1||clickedMouseButton==2)) { scrollX-=(mouseX-panLastMouseX); scrollY-=(mouseY-panLastMouseY); panLastMouseX=mouseX; panLastMouseY=mouseY; clampScroll(); return; }
        if (clickedMouseButton!=0) return;

        if (resizingCanvas) {
            // The new size is the start size plus pointer travel, rounded to a multiple of 9 when
            // snapping. From 176 with +10 travel: 186 / 9 = 20.67 rounds to 21, giving 189.
            int nw=resizeStartW+(mouseX-resizeStartMouseX); int nh=resizeStartH+(mouseY-resizeStartMouseY);
            if (snapToGrid) { nw=Math.round(nw/(float)SNAP_STEP)*SNAP_STEP; nh=Math.round(nh/(float)SNAP_STEP)*SNAP_STEP; }
            applyCanvasSize(nw,nh); return;
        }

        int cx=canvasScreenX(), cy=canvasScreenY();
        int relX=mouseX-cx, relY=mouseY-cy;

        // During a box selection only the moving corner updates; nothing is selected until
        // release.
        if (boxSelecting) { boxCurX=relX; boxCurY=relY; return; }

        if (draggingElements && !dragSnapshots.isEmpty()) {
            int dx=relX-dragStartCanvasX, dy=relY-dragStartCanvasY;
            // Travel of more than 1 unit on either axis counts as a move, which stops the release
            // from narrowing the selection.
            if (Math.abs(dx)>1||Math.abs(dy)>1) dragMoved=true;

            if (snapToGrid) {
                // Only the first snapshot is snapped, and the whole group shares its delta, so
                // relative spacing is kept. Start x 20 with raw dx 5: 25 / 9 = 2.78 rounds to 3,
                // so x becomes 27 and dx becomes 7.
                DragSnapshot anchor=dragSnapshots.get(0);
                int snappedX=Math.round((anchor.startX+dx)/(float)SNAP_STEP)*SNAP_STEP;
                int snappedY=Math.round((anchor.startY+dy)/(float)SNAP_STEP)*SNAP_STEP;
                dx=snappedX-anchor.startX; dy=snappedY-anchor.startY;
            }

            // Allowed deltas are intersected across the group so no member leaves the canvas. x
            // ranges from 2 to canvasWidth minus the element width. y ranges from 2 (10 for
            // fields) to canvasHeight minus the height.
            int minDx=Integer.MIN_VALUE, maxDx=Integer.MAX_VALUE;
            int minDy=Integer.MIN_VALUE, maxDy=Integer.MAX_VALUE;
            for (DragSnapshot snap : dragSnapshots) {
                int w=18, h=18, minY=2;
                // Fields use their displayed width, at least 24, and a height of 14; labels use a
                // fixed 14x10 box.
                if (snap.ref.type==SEL_FIELD&&snap.ref.index<working.fields.size()) { w=Math.max(24,working.fields.get(snap.ref.index).width); h=14; minY=10; }
                else if (snap.ref.type==SEL_LABEL) { w=14; h=10; }
                minDx=Math.max(minDx, 2-snap.startX); maxDx=Math.min(maxDx, working.canvasWidth-w-snap.startX);
                minDy=Math.max(minDy, minY-snap.startY); maxDy=Math.min(maxDy, working.canvasHeight-h-snap.startY);
            }
            // If the group spans more than the canvas on an axis, the range is empty and the delta
            // on that axis stays unclamped.
            if (minDx<=maxDx) dx=clamp(dx,minDx,maxDx);
            if (minDy<=maxDy) dy=clamp(dy,minDy,maxDy);

            for (DragSnapshot snap : dragSnapshots) {
                if      (snap.ref.type==SEL_SLOT  && snap.ref.index<working.slots.size())  { CustomSlotDef  s=working.slots.get(snap.ref.index);  s.x=snap.startX+dx; s.y=snap.startY+dy; }
                else if (snap.ref.type==SEL_FIELD && snap.ref.index<working.fields.size()) { CustomFieldDef f=working.fields.get(snap.ref.index); f.x=snap.startX+dx; f.y=snap.startY+dy; }
                else if (snap.ref.type==SEL_LABEL && snap.ref.index<working.labels.size()) { CustomLabelDef l=working.labels.get(snap.ref.index); l.x=snap.startX+dx; l.y=snap.startY+dy; }
            }
        }
    }

    /**
     * Any of buttons 0 to 2 ends panning and resizing; the release then finalises a pending box
     * selection or drag.
     */
    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        if (state!=0&&state!=1&&state!=2) return;

        panningCanvas=false; resizingCanvas=false;

        if (boxSelecting) {
            boxSelecting=false;
            int x1=Math.min(boxStartX,boxCurX), y1=Math.min(boxStartY,boxCurY);
            int x2=Math.max(boxStartX,boxCurX), y2=Math.max(boxStartY,boxCurY);
            // Boxes of 3 units or less in both directions count as clicks and add nothing. Larger
            // boxes add every overlapping element not yet selected, on top of whatever the press
            // left selected.
            if (x2-x1>3||y2-y1>3) {
                for (int i=0;i<working.slots.size();i++) { CustomSlotDef s=working.slots.get(i); if(rectsOverlap(x1,y1,x2,y2,s.x,s.y,s.x+16,s.y+16) && !isSelected(SEL_SLOT,i)) selected.add(new ElemRef(SEL_SLOT,i)); }
                for (int i=0;i<working.fields.size();i++) { CustomFieldDef f=working.fields.get(i); int w=Math.max(24,f.width); if(rectsOverlap(x1,y1,x2,y2,f.x,f.y,f.x+w,f.y+12) && !isSelected(SEL_FIELD,i)) selected.add(new ElemRef(SEL_FIELD,i)); }
                for (int i=0;i<working.labels.size();i++) { CustomLabelDef l=working.labels.get(i); int lw=Math.max(12,field_146289_q.func_78256_a(l.text==null?"":l.text)); if(rectsOverlap(x1,y1,x2,y2,l.x,l.y,l.x+lw,l.y+10) && !isSelected(SEL_LABEL,i)) selected.add(new ElemRef(SEL_LABEL,i)); }
                loadPropsFromSelected(); rebuildButtons();
            }
        }

        if (draggingElements) {
            // A click without movement on a member of a group narrows the selection to that
            // element, unless func_146271_m() is true at release.
            if (!dragMoved && pendingSingleNarrow!=null && !func_146271_m()) { setSingleSelected(pendingSingleNarrow.type,pendingSingleNarrow.index); loadPropsFromSelected(); rebuildButtons(); }
            draggingElements=false; pendingSingleNarrow=null; dragSnapshots.clear();
        }
    }

    /**
     * Edges are inclusive, so rectangles that only touch count as overlapping.
     */
    private boolean rectsOverlap(int ax1,int ay1,int ax2,int ay2,int bx1,int by1,int bx2,int by2){ return ax1<=bx2&&ax2>=bx1&&ay1<=by2&&ay2>=by1; }
    /**
     * When max is below min, min wins. clamp(5, 2, -4) gives 2, which keeps an element wider than
     * the canvas pinned at the left edge.
     */
    private int clamp(int v,int min,int max){if(max<min)return min;return Math.max(min,Math.min(max,v));}

    /**
     * Escape leaves at once. Shortcuts come next, but only while no field is focused. Then the six
     * text fields are offered the key in turn, and anything left goes to the superclass.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // Leaves without saving; edits made since the last Save stay only in this screen's working
        // copy.
        if (keyCode==Keyboard.KEY_ESCAPE) { String goId=(working.id!=null&&!working.id.isEmpty())?working.id:returnTemplateId; field_146297_k.func_147108_a(new GuiVTweaker(field_146297_k.field_71439_g,GuiVTweaker.TAB_CUSTOM,goId)); return; }
        if (!anyTextFieldFocused()) {
            if (func_146271_m()&&keyCode==Keyboard.KEY_C)            { copySelected();    return; }
            if (func_146271_m()&&keyCode==Keyboard.KEY_V)            { pasteClipboard();  return; }
            if (func_146271_m()&&keyCode==Keyboard.KEY_A)            { selectAll();       return; }
            if (keyCode==Keyboard.KEY_DELETE||keyCode==Keyboard.KEY_BACK) { deleteSelected(); return; }
        }
        // Only the first field that accepts the key receives it.
        boolean changed=false;
        if      (nameField.func_146201_a(typedChar,keyCode))         changed=true;
        else if (addTemplateField.func_146201_a(typedChar,keyCode))  changed=true;
        else if (removeTemplateField.func_146201_a(typedChar,keyCode)) changed=true;
        else if (propKeyField.func_146201_a(typedChar,keyCode))      changed=true;
        else if (propLabelField.func_146201_a(typedChar,keyCode))    changed=true;
        else if (propDefaultField.func_146201_a(typedChar,keyCode))  changed=true;
        // Each accepted keystroke is written to working at once. A key edit also rebuilds buttons,
        // because the token list comes from the current keys.
        if (changed) { commitPropsToSelected(); if (propKeyField.func_146206_l()) rebuildButtons(); return; }
        super.func_73869_a(typedChar,keyCode);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        nameField.func_146178_a(); addTemplateField.func_146178_a(); removeTemplateField.func_146178_a();
        propKeyField.func_146178_a(); propLabelField.func_146178_a(); propDefaultField.func_146178_a();
    }

    /**
     * Draws the panel frame and backgrounds, then the canvas clipped to the viewport, then
     * captions, the inspector fields for the primary kind, the script rows, the preview and the
     * status, and calls the superclass last.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();

        int px=px(), py=py(), pw=panelW(), ph=panelH();
        int inspX=px+pw-INSPECTOR_W-4, scriptY=py+ph-66;

        // Panel border and background
        func_73734_a(px-2, py-2, px+pw+2, py+ph+2, 0xFF000000);
        func_73734_a(px-1, py-1, px+pw+1, py+ph+1, 0xFFFFFFFF);
        func_73734_a(px, py, px + pw, py + ph, 0xFFC6C6C6);

        // Header separator
        func_73734_a(px, py+24, px + pw, py + 25, 0xFF666666);

        // Palette panel and viewport
        func_73734_a(px + 4, py+30, px + 4 + PALETTE_W, py + ph - 88, 0xFF9E9E9E);
        int vx=viewportX(), vy=viewportY(), vw=viewportW(), vh=viewportH();
        func_73734_a(vx-1, vy-1, vx + vw + 1, vy + vh + 1, 0xFF333333);
        func_73734_a(vx, vy, vx + vw, vy + vh, 0xFF707070);

        func_73734_a(inspX, py + 30, inspX + INSPECTOR_W, py + ph - 88, 0xFF9E9E9E);

        int cx=canvasScreenX(), cy=canvasScreenY(), cw=working.canvasWidth, ch=working.canvasHeight;

        // glScissor takes unscaled pixels measured from the bottom edge. The viewport rectangle is
        // therefore multiplied by the scale factor, and its bottom edge is subtracted from
        // field_71440_d.
        ScaledResolution sr=new ScaledResolution(field_146297_k, field_146297_k.field_71443_c, field_146297_k.field_71440_d);
        int scale=sr.func_78325_e();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // The finally block turns clipping off even if drawing throws, so later drawing is not cut
        // to the viewport.
        try {
            GL11.glScissor(vx*scale, field_146297_k.field_71440_d-(vy+vh)*scale, vw*scale, vh*scale);

            func_73734_a(cx-1, cy-1, cx+cw+1, cy+ch+1, 0xFF404040);
            func_73734_a(cx, cy, cx+cw, cy+ch, 0xFFB4B4B4);

            // Grid dots appear only while snapping is on, one at each multiple of 9 strictly
            // inside the canvas.
            if (snapToGrid) {
                for (int gx=SNAP_STEP; gx<cw; gx+=SNAP_STEP)
                    for (int gy=SNAP_STEP; gy<ch; gy+=SNAP_STEP)
                        func_73734_a(cx+gx, cy+gy, cx+gx+1, cy+gy+1, 0xFF9C9C9C);
            }

            // The handle is drawn at the same corner that func_73864_a tests for resize presses.
            int hx=cx+cw, hy=cy+ch;
            func_73734_a(hx-6, hy-6, hx+2, hy+2, 0xFF303030);
            func_73734_a(hx-5, hy-5, hx+1, hy+1, 0xFF55CCFF);

            for (int i=0;i<working.slots.size();i++) {
                CustomSlotDef s=working.slots.get(i);
                int sx=cx+s.x, sy=cy+s.y;

                // Slot colour depends on role; input and any unlisted role use the default grey.
                int bg     = 0xFF8B8B8B;
                if      (s.role==CustomSlotDef.ROLE_OUTPUT) bg=0xFFA69260;
                else if (s.role==CustomSlotDef.ROLE_INPUT_LIST) bg=0xFF7B8FA6;
                else if (s.role==CustomSlotDef.ROLE_GRID) bg=0xFF8E7BA6;

                if (isSelected(SEL_SLOT,i)) func_73734_a(sx-2, sy-2, sx+18, sy+18, 0xFF00FF66);
                func_73734_a(sx-1, sy-1, sx+17, sy+17, bg);
                func_73734_a(sx-1, sy-1, sx+16, sy,    0xFF373737); func_73734_a(sx-1, sy-1, sx,    sy+16, 0xFF373737);
                func_73734_a(sx+16, sy,   sx+17, sy+17, 0xFFFFFFFF); func_73734_a(sx,  sy+16, sx+17, sy+17, 0xFFFFFFFF);

                if (s.label!=null&&!s.label.isEmpty()) field_146289_q.func_78276_b(s.label, sx, sy-9, 0x202020);

                // Each slot shows at most the first three characters of its cleaned key, with "?"
                // passed as the fallback to cleanKey.
                String tag=CustomTemplateEngine.cleanKey(s.key,"?"); if(tag.length()>3) tag=tag.substring(0,3);
                field_146289_q.func_78276_b(tag, sx+1, sy+4, 0xFFFFFF);
            }

            for (int i=0;i<working.fields.size();i++) {
                CustomFieldDef f=working.fields.get(i);
                int fx=cx+f.x, fy=cy+f.y, fw=Math.max(24,f.width);
                if (isSelected(SEL_FIELD,i)) func_73734_a(fx-2, fy-2, fx+fw+2, fy+14, 0xFF00FF66);
                func_73734_a(fx, fy,   fx+fw,  fy+12, 0xFF000000);
                func_73734_a(fx+1, fy+1, fx+fw-1, fy+11, 0xFF222222);
                if (f.label!=null&&!f.label.isEmpty()) field_146289_q.func_78276_b(f.label, fx, fy-9, 0x202020);
                // A field with no default value shows its key as a {key} placeholder instead.
                String dv=(f.defaultValue!=null&&!f.defaultValue.isEmpty())? f.defaultValue : "{"+f.key+"}";
                dv=field_146289_q.func_78269_a(dv, fw-4);
                field_146289_q.func_78276_b(dv, fx+3, fy+2, 0xCCCCCC);
            }

            for (int i=0;i<working.labels.size();i++) {
                CustomLabelDef l=working.labels.get(i);
                int lx=cx+l.x, ly=cy+l.y;
                // Empty label text is drawn as "Label", so an empty label stays visible on the
                // canvas.
                String txt=(l.text!=null&&!l.text.isEmpty())? l.text : "Label";
                int lw=field_146289_q.func_78256_a(txt);
                if (isSelected(SEL_LABEL,i)) func_73734_a(lx-2, ly-2, lx+lw+2, ly+10, 0xFF00FF66);
                field_146289_q.func_78276_b(txt, lx, ly, 0x202020);
            }

            // The box is stored in canvas coordinates, so the canvas origin is added back before
            // it is drawn.
            if (boxSelecting) {
                int bx1=cx+Math.min(boxStartX,boxCurX), by1=cy+Math.min(boxStartY,boxCurY);
                int bx2=cx+Math.max(boxStartX,boxCurX), by2=cy+Math.max(boxStartY,boxCurY);
                func_73734_a(bx1, by1, bx2, by2, 0x3300FF66);
                func_73734_a(bx1, by1, bx2, by1+1, 0xFF00FF66); func_73734_a(bx1, by2-1, bx2, by2, 0xFF00FF66);
                func_73734_a(bx1, by1, bx1+1, by2, 0xFF00FF66); func_73734_a(bx2-1, by1, bx2, by2, 0xFF00FF66);
            }

        } finally { GL11.glDisable(GL11.GL_SCISSOR_TEST); }

        field_146289_q.func_78276_b("Editor Name:", px + 8, py + 7, 0x202020);
        field_146289_q.func_78276_b("Canvas (" + cw + "x" + ch + ")", vx, py+26, 0x202020);
        field_146289_q.func_78276_b("Inspector", inspX + 4, py+33, 0x202020);

        // The inspector branches here match those in loadPropsFromSelected and rebuildButtons;
        // change them together when adding a kind.
        ElemRef primary=getPrimarySelected();
        if (primary!=null&&primary.type==SEL_SLOT&&primary.index>=0&&primary.index<working.slots.size()) {
            String selHeader=selected.size()>1? "Selected: "+selected.size()+" items" : "Selected: Slot";
            field_146289_q.func_78276_b(selHeader, inspX + 4, py + 44, 0x202020);
            field_146289_q.func_78276_b("Key {placeholder}:", inspX + 4, py + 57, 0x202020);
            field_146289_q.func_78276_b("Display Label:", inspX + 4, py + 83, 0x202020);
            // Only the fields that belong to the primary kind are drawn, matching which fields
            // func_73864_a lets take focus.
            propKeyField.func_146194_f(); propLabelField.func_146194_f();
        } else if (primary!=null&&primary.type==SEL_FIELD&&primary.index>=0&&primary.index<working.fields.size()) {
            String selHeader=selected.size()>1? "Selected: "+selected.size()+" items" : "Selected: Field";
            field_146289_q.func_78276_b(selHeader, inspX + 4, py + 44, 0x202020);
            field_146289_q.func_78276_b("Key {placeholder}:", inspX + 4, py + 57, 0x202020);
            field_146289_q.func_78276_b("Display Label:", inspX + 4, py + 83, 0x202020);
            field_146289_q.func_78276_b("Default Value:", inspX + 4, py + 109, 0x202020);
            propKeyField.func_146194_f(); propLabelField.func_146194_f(); propDefaultField.func_146194_f();
        } else if (primary!=null&&primary.type==SEL_LABEL&&primary.index>=0&&primary.index<working.labels.size()) {
            String selHeader=selected.size()>1? "Selected: "+selected.size()+" items" : "Selected: Label";
            field_146289_q.func_78276_b(selHeader, inspX + 4, py + 44, 0x202020);
            field_146289_q.func_78276_b("Label Text:", inspX + 4, py + 83, 0x202020);
            propLabelField.func_146194_f();
        } else {
            field_146289_q.func_78276_b("Canvas Size:", inspX + 4, py + 45, 0x202020);
            field_146289_q.func_78276_b("Width: "+cw,  inspX + 4, py + 61, 0x202020);
            field_146289_q.func_78276_b("Height: "+ch, inspX + 4, py + 79, 0x202020);
            field_146289_q.func_78276_b("Presets:", inspX + 4, py + 94, 0x202020);
            field_146289_q.func_78276_b("Ctrl+Click / Box", inspX + 4, py + 124, 0x333333);
            field_146289_q.func_78276_b("to multi-select.", inspX + 4, py + 134, 0x333333);
            field_146289_q.func_78276_b("Ctrl+C / Ctrl+V", inspX + 4, py + 145, 0x333333);
        }

        field_146289_q.func_78276_b("Add Script:", px + 8, scriptY + 3, 0x202020);
        field_146289_q.func_78276_b("Remove Script:", px + 8, scriptY + 20, 0x202020);
        // The preview is regenerated from working on every draw, so script and key edits appear as
        // soon as they are committed.
        String preview=CustomTemplateEngine.generatePreview(working,false);
        preview=field_146289_q.func_78269_a("Preview: "+preview, pw-16);
        field_146289_q.func_78276_b(preview, px + 8, scriptY + 35, 0x333333);
        if (statusMsg!=null&&!statusMsg.isEmpty()) field_146289_q.func_78276_b(statusMsg, px + 8, scriptY + 48, 0x202020);

        nameField.func_146194_f(); addTemplateField.func_146194_f(); removeTemplateField.func_146194_f();

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
