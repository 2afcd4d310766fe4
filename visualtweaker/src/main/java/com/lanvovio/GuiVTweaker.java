/*
 * Recipe editor screen: the player fills ghost slots and text boxes on one of seven tabs, and a
 * button turns them into a script block through ScriptGenerator or, on the Custom tab,
 * CustomTemplateEngine. Every container is built once in the constructor, and applyContainer swaps
 * the active one into the parent's field_147002_h, which slot clicks, slot drawing and the button
 * handlers all read. A tab change runs applyContainer, then rebuildButtons and rebuildFields, in
 * that order, because layout depends on the new window size. Every finished block goes through
 * submitScript, which either sends a packet to the server or appends the block to a local file.
 */
package com.lanvovio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Recipe editor screen with seven tabs. Each tab owns its own container, and the active one is
 * swapped into the container field shared with the parent. Every tab, and each Thaum mode, keeps
 * its own slots and typed text across switches.
 */
public class GuiVTweaker extends GuiContainer {

    /**
     * Tab ids stored in currentTab and passed as initialTab; each is compared by value in every
     * per-tab branch below, so a value outside 0 to 6 matches no branch.
     */
    public static final int TAB_CRAFTING = 0;
    public static final int TAB_FURNACE  = 1;
    public static final int TAB_THAUM    = 2;
    public static final int TAB_RUNIC    = 3;
    public static final int TAB_CUSTOM   = 4;
    public static final int TAB_ANVIL    = 5;
    public static final int TAB_GT       = 6;

    /**
     * Sub-modes of the Thaum tab, held in thaumMode; they pick which of three containers
     * applyContainer installs.
     */
    private static final int THAUM_ARCANE   = 0;
    private static final int THAUM_CRUCIBLE = 1;
    private static final int THAUM_INFUSION = 2;

    /**
     * Button ids dispatched in func_146284_a; getBtn finds the first match, so each id must appear
     * at most once in the button list.
     */
    private static final int BTN_TAB_CRAFTING = 1;
    private static final int BTN_TAB_FURNACE  = 2;
    private static final int BTN_TAB_THAUM    = 3;
    private static final int BTN_TAB_RUNIC    = 4;
    private static final int BTN_TAB_CUSTOM   = 5;
    private static final int BTN_CLEAR        = 6;
    private static final int BTN_RELOAD_MT    = 7;
    private static final int BTN_TAB_ANVIL    = 8;
    private static final int BTN_TAB_GT       = 9;

    private static final int BTN_SHAPED       = 10;
    private static final int BTN_SHAPELESS    = 11;
    private static final int BTN_REMOVE_C     = 12;

    private static final int BTN_SMELT        = 20;
    private static final int BTN_REMOVE_F     = 21;

    private static final int BTN_ANVIL_WRITE = 30;
    private static final int BTN_REMOVE_A    = 31;

    private static final int BTN_THAUM_MODE_ARCANE   = 40;
    private static final int BTN_THAUM_MODE_CRUCIBLE = 41;
    private static final int BTN_THAUM_WRITE         = 42;
    private static final int BTN_THAUM_REMOVE        = 43;
    private static final int BTN_THAUM_MODE_INFUSION = 44;

    private static final int BTN_BOT_APOTHECARY = 50;
    private static final int BTN_BOT_POOL       = 52;

    private static final int BTN_RUNIC_WRITE  = 60;
    private static final int BTN_RUNIC_REMOVE = 61;

    private static final int BTN_CUSTOM_PREV   = 70;
    private static final int BTN_CUSTOM_NEXT   = 71;
    private static final int BTN_CUSTOM_DESIGN = 72;
    private static final int BTN_CUSTOM_WRITE  = 73;
    private static final int BTN_CUSTOM_REMOVE = 74;

    private static final int BTN_GT_MACHINE_CYCLE = 80;
    private static final int BTN_GT_WRITE         = 81;

    /**
     * Array order is the order the cycle button steps through. The selected name is passed
     * unchanged to ScriptGenerator.buildGTMachine.
     */
    private static final String[] GT_MACHINES = {
        "CircuitAssembler", "ChemicalReactor", "Assembler", "BlastFurnace",
        "Macerator", "Compressor", "FluidSolidifier", "ChemicalBath",
        "CuttingSaw", "AlloySmelter", "Lathe"
    };
    /**
     * Index into GT_MACHINES; it survives tab switches and only resets when a new screen is built.
     */
    private int gtMachineIndex = 0;

    /**
     * Active tab; every draw, input and click handler branches on it.
     */
    private int currentTab = TAB_CRAFTING;
    /**
     * Active Thaum sub-mode; its research and aspect fields are shared by all three modes.
     */
    private int thaumMode = THAUM_ARCANE;

    /**
     * Each container is created once and kept for the screen's life, so items left in one tab are
     * still there on return; containerThaumInfusion is a second instance of the arcane type, so
     * the arcane and infusion grids hold separate items.
     */
    private final ContainerVTweaker        containerCrafting;
    private final ContainerFurnaceTweaker  containerFurnace;
    private final ContainerThaumArcaneTweaker   containerThaumArcane;
    private final ContainerThaumCrucibleTweaker containerThaumCrucible;
    private final ContainerRunicAltarTweaker    containerRunic;
    private final ContainerThaumArcaneTweaker   containerThaumInfusion;
    private final ContainerAnvilTweaker    containerAnvil;
    private final ContainerGenericTweaker  containerGT;
    /**
     * Unlike the others, this one is rebuilt by rebuildCustomContainer whenever the selected
     * template changes.
     */
    private ContainerCustomTweaker         containerCustom;

    /**
     * Position in CustomTemplateManager.getTemplates(); clamped by syncCustomIndexFromId and
     * getCurrentCustomTemplate.
     */
    private int customIndex = 0;
    /**
     * Template id requested by the caller; syncCustomIndexFromId consumes it once and sets it back
     * to null.
     */
    private String initialCustomId = null;
    /**
     * Text boxes in the same order as the current template's fields list; the write handler pairs
     * them by index.
     */
    private final List<GuiTextField> customFields = new ArrayList<GuiTextField>();

    private GuiTextField researchField;
    /**
     * Row i pairs aspectName[i] with aspectAmt[i]; buildAspectString reads the six rows top to
     * bottom.
     */
    private final GuiTextField[] aspectName = new GuiTextField[6];
    private final GuiTextField[] aspectAmt  = new GuiTextField[6];
    /**
     * Mana cost box shown only on the Botania tab.
     */
    private GuiTextField manaField;

    public GuiVTweaker(EntityPlayer player) {
        this(player, TAB_CRAFTING, null);
    }

    /**
     * The crafting container goes to the parent constructor and is read back from field_147002_h
     * as containerCrafting. The order of the last three calls matters: the index must be resolved
     * before the custom container is built for it, and applyContainer then installs the container
     * for initialTab and sets the window size.
     */
    public GuiVTweaker(EntityPlayer player, int initialTab, String customTemplateId) {
        super(new ContainerVTweaker(player));
        this.field_146999_f = 254;
        this.field_147000_g = 246;
        this.currentTab = initialTab;
        this.initialCustomId = customTemplateId;
        this.containerCrafting = (ContainerVTweaker) this.field_147002_h;
        this.containerFurnace = new ContainerFurnaceTweaker(player);
        this.containerThaumArcane = new ContainerThaumArcaneTweaker(player);
        this.containerThaumCrucible = new ContainerThaumCrucibleTweaker(player);
        this.containerRunic = new ContainerRunicAltarTweaker(player);
        this.containerThaumInfusion = new ContainerThaumArcaneTweaker(player);
        containerAnvil = new ContainerAnvilTweaker(player);
        containerGT = new ContainerGenericTweaker(player);
        this.syncCustomIndexFromId();
        this.rebuildCustomContainer();
        this.applyContainer();
    }

    /**
     * Resolves customIndex from initialCustomId, then clamps it. With three templates and an id
     * that indexOfId reports as absent (negative), the index keeps its old value and the id is
     * still cleared; an index of 5 is then clamped to 2. An empty list forces 0.
     */
    private void syncCustomIndexFromId() {
        List<CustomEditorTemplate> list = CustomTemplateManager.getTemplates();
        if (list.isEmpty()) {
            customIndex = 0;
            return;
        }
        if (initialCustomId != null) {
            int found = CustomTemplateManager.indexOfId(initialCustomId);
            if (found >= 0) customIndex = found;
            initialCustomId = null;
        }
        if (customIndex >= list.size()) customIndex = list.size() - 1;
        if (customIndex < 0) customIndex = 0;
    }

    /**
     * Returns null when no templates exist. An out-of-range index falls back to 0 rather than
     * being clamped, so an index of 4 with two templates selects the first one.
     */
    private CustomEditorTemplate getCurrentCustomTemplate() {
        List<CustomEditorTemplate> list = CustomTemplateManager.getTemplates();
        if (list.isEmpty()) return null;
        if (customIndex < 0 || customIndex >= list.size()) customIndex = 0;
        return list.get(customIndex);
    }

    /**
     * Uses the player from field_146297_k when both it and its player are set; during the
     * constructor the code falls back to the player held by containerCrafting. A null template is
     * passed on to ContainerCustomTweaker as is.
     */
    private void rebuildCustomContainer() {
        CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
        EntityPlayer p = this.field_146297_k != null && this.field_146297_k.field_71439_g != null ? this.field_146297_k.field_71439_g : this.containerCrafting.player;
        this.containerCustom = new ContainerCustomTweaker(p, tpl);
    }

    /**
     * The Custom tab takes its window size from the template container; every other tab uses 254
     * by 246. The offsets centre the window, e.g. a field_146294_l of 480 with width 254 gives
     * (480 - 254) / 2 = 113.
     */
    private void updateWindowBounds() {
        if (this.currentTab == TAB_CUSTOM && this.containerCustom != null) {
            this.field_146999_f = this.containerCustom.guiWidth;
            this.field_147000_g = this.containerCustom.guiHeight;
        } else {
            this.field_146999_f = 254;
            this.field_147000_g = 246;
        }
        this.field_147003_i = (this.field_146294_l - this.field_146999_f) / 2;
        this.field_147009_r  = (this.field_146295_m - this.field_147000_g) / 2;
    }

    @Override
    public void func_73866_w_() {
        // Sizes are set before the parent init reads them; running updateWindowBounds again
        // afterwards leaves the offsets at the values computed here, whatever the parent set.
        this.updateWindowBounds();
        super.func_73866_w_();
        this.updateWindowBounds();
        // Turns on LWJGL key repeat so held keys repeat in the text boxes; func_146281_b turns it
        // off again.
        Keyboard.enableRepeatEvents(true);
        // Buttons and fields are placed from gl() and gt(), so they must be built after the bounds
        // are final.
        this.rebuildButtons();
        this.rebuildFields();
        this.rebuildCustomFields();
    }

    @Override
    public void func_146281_b() {
        // Clears the player's held stack with func_70437_b(null) before closing, so a ghost copy
        // picked up here does not stay on the cursor.
        if (this.field_146297_k != null && this.field_146297_k.field_71439_g != null) {
            this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
        }
        super.func_146281_b();
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * Same centring formula as updateWindowBounds, recomputed from the current sizes each time
     * layout or drawing needs the origin.
     */
    private int gl() { return (this.field_146294_l  - this.field_146999_f) / 2; }
    private int gt() { return (this.field_146295_m - this.field_147000_g) / 2; }

    /**
     * Recreates the Thaum and mana boxes at positions based on the current origin, copying the old
     * text in. On the first call nothing exists yet, so research starts as "ASPECTS", mana as
     * "5000" and aspect rows as empty.
     */
    private void rebuildFields() {
        int gl = this.gl();
        int gt = this.gt();

        String prevResearch = this.researchField != null ? this.researchField.func_146179_b() : "ASPECTS";
        String prevMana = this.manaField != null ? this.manaField.func_146179_b() : "5000";
        String[] prevAspectNames = new String[6];
        String[] prevAspectAmts = new String[6];
        for (int i = 0; i < 6; i++) {
            prevAspectNames[i] = this.aspectName[i] != null ? this.aspectName[i].func_146179_b() : "";
            prevAspectAmts[i]  = this.aspectAmt[i] != null ? this.aspectAmt[i].func_146179_b() : "";
        }

        this.researchField = new GuiTextField(this.field_146289_q, gl + 142, gt + 34, 104, 12);
        this.researchField.func_146203_f(64);
        this.researchField.func_146185_a(true);
        this.researchField.func_146180_a(prevResearch);

        // Six rows 12 pixels apart from gt + 60, so row 5 sits at gt + 120; amount boxes accept at
        // most 4 characters.
        for (int i = 0; i < 6; i++) {
            final int y = gt + 60 + (i * 12);

            this.aspectName[i] = new GuiTextField(this.field_146289_q, gl + 142, y, 72, 11);
            this.aspectName[i].func_146203_f(32);
            this.aspectName[i].func_146185_a(true);
            this.aspectName[i].func_146180_a(prevAspectNames[i]);

            this.aspectAmt[i]  = new GuiTextField(this.field_146289_q, gl + 216, y, 30, 11);
            this.aspectAmt[i].func_146203_f(4);
            this.aspectAmt[i].func_146185_a(true);
            this.aspectAmt[i].func_146180_a(prevAspectAmts[i]);
        }

        this.manaField = new GuiTextField(this.field_146289_q, gl + 178, gt + 80, 66, 12);
        this.manaField.func_146203_f(8);
        this.manaField.func_146185_a(true);
        this.manaField.func_146180_a(prevMana);
    }

    /**
     * Always starts from an empty list and refills it with each field's defaultValue (or empty
     * text), so text typed in a custom field is replaced whenever this runs.
     */
    private void rebuildCustomFields() {
        this.customFields.clear();
        CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
        if (tpl == null) return;
        final int gl = this.gl();
        final int gt = this.gt();
        for (CustomEditorTemplate.CustomFieldDef def : tpl.fields) {
            // Clamps the template width into 24 to 120, so 200 becomes 120 and 10 becomes 24; the
            // height is fixed at 12.
            int w = Math.max(24, Math.min(120, def.width));
            // Offsets 74 and 22 place the field inside the canvas that func_146976_a draws from gl
            // + 73, gt + 21.
            GuiTextField tf = new GuiTextField(this.field_146289_q, gl + 74 + def.x, gt + 22 + def.y, w, 12);
            tf.func_146203_f(128);
            tf.func_146185_a(true);
            tf.func_146180_a(def.defaultValue == null ? "" : def.defaultValue);
            this.customFields.add(tf);
        }
    }

    /**
     * Returns the first button with a matching id, or null if none matches. rebuildButtons relies
     * on ids being unique in the list.
     */
    // Finds a button in the button list by its id.
    private GuiButton getBtn(int id) {
        // Linear scan over the current button list, cast element by element.
        for (Object o : this.field_146292_n) {
            GuiButton b = (GuiButton) o;
            if (b.field_146127_k == id) return b;
        }
        return null;
    }

    /**
     * Clearing the list first drops the previous tab's action buttons; the shared side-panel
     * buttons are re-added every time, followed by the active tab's row.
     */
    private void rebuildButtons() {
        this.field_146292_n.clear();
        final int gl = this.gl();
        final int gt = this.gt();

        this.field_146292_n.add(new GuiButton(BTN_TAB_CRAFTING, gl + 7, gt + 20, 56, 19, "Crafting"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_FURNACE,  gl + 7, gt + 41, 56, 19, "Smelting"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_THAUM,    gl + 7, gt + 62, 56, 19, "Thaum"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_RUNIC,    gl + 7, gt + 83, 56, 19, "Botania"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_CUSTOM,   gl + 7, gt + 104, 56, 19, "Custom"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_ANVIL,    gl + 7, gt + 125, 56, 19, "Anvil"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_GT,       gl + 7, gt + 146, 56, 19, "GT 6"));

        // Below the seven tabs and above the two status lines.
        this.field_146292_n.add(new GuiButton(BTN_CLEAR,        gl + 7, gt + 172, 56, 19, "Clear"));
        this.field_146292_n.add(new GuiButton(BTN_RELOAD_MT,    gl + 7, gt + 194, 56, 19, "Reload MT"));

        // Update visual state (disabled color when on active tab)
        GuiButton b1 = getBtn(BTN_TAB_CRAFTING); if (b1 != null) b1.field_146124_l = this.currentTab != TAB_CRAFTING;
        GuiButton b2 = getBtn(BTN_TAB_FURNACE); if (b2 != null) b2.field_146124_l  = this.currentTab != TAB_FURNACE;
        GuiButton b3 = getBtn(BTN_TAB_THAUM); if (b3 != null) b3.field_146124_l   = this.currentTab != TAB_THAUM;
        GuiButton b4 = getBtn(BTN_TAB_RUNIC); if (b4 != null) b4.field_146124_l   = this.currentTab != TAB_RUNIC;
        GuiButton b5 = getBtn(BTN_TAB_CUSTOM); if (b5 != null) b5.field_146124_l  = this.currentTab != TAB_CUSTOM;
        GuiButton b6 = getBtn(BTN_TAB_ANVIL);    if(b6!=null) b6.field_146124_l = (currentTab!=TAB_ANVIL);
        GuiButton b7 = getBtn(BTN_TAB_GT);       if(b7!=null) b7.field_146124_l = (currentTab!=TAB_GT);

        // The anvil and GT action rows share one y offset.
        int rowY = gt+115;

        // Only the active tab's branch adds buttons, so handlers in func_146284_a never see ids
        // from other tabs.
        if (this.currentTab == TAB_CRAFTING) {
            this.field_146292_n.add(new GuiButton(BTN_SHAPED,    gl + 80,  gt + 112, 52, 20, "Shaped"));
            this.field_146292_n.add(new GuiButton(BTN_SHAPELESS, gl + 135, gt + 112, 58, 20, "Shapeless"));
            this.field_146292_n.add(new GuiButton(BTN_REMOVE_C,  gl + 196, gt + 112, 50, 20, "Remove"));
        } else if (this.currentTab == TAB_FURNACE) {
            this.field_146292_n.add(new GuiButton(BTN_SMELT,    gl + 82,  gt + 112, 78, 20, "Write Smelt"));
            this.field_146292_n.add(new GuiButton(BTN_REMOVE_F, gl + 166, gt + 112, 78, 20, "Remove Smelt"));
        } else if (this.currentTab == TAB_THAUM) {
            GuiButton mA = new GuiButton(BTN_THAUM_MODE_ARCANE,   gl + 78,  gt + 6,   52, 16, "Arcane");
            GuiButton mC = new GuiButton(BTN_THAUM_MODE_CRUCIBLE, gl + 133, gt + 6,   52, 16, "Crucible");
            GuiButton mI = new GuiButton(BTN_THAUM_MODE_INFUSION, gl + 188, gt + 6,   52, 16, "Infusion");
            // The button for the active mode is disabled; the others stay enabled.
            mA.field_146124_l = this.thaumMode != THAUM_ARCANE;
            mC.field_146124_l = this.thaumMode != THAUM_CRUCIBLE;
            mI.field_146124_l = this.thaumMode != THAUM_INFUSION;
            this.field_146292_n.add(mA);
            this.field_146292_n.add(mC);
            this.field_146292_n.add(mI);
            this.field_146292_n.add(new GuiButton(BTN_THAUM_WRITE,  gl + 78,  gt + 132, 82, 18, "Write Recipe"));
            // Infusion offers no removal.
            GuiButton rT = new GuiButton(BTN_THAUM_REMOVE, gl + 164, gt + 132, 82, 18, "Remove");
            rT.field_146124_l = this.thaumMode != THAUM_INFUSION;
            this.field_146292_n.add(rT);
        } else if (this.currentTab == TAB_RUNIC) {
            this.field_146292_n.add(new GuiButton(BTN_RUNIC_WRITE,  gl + 80,  gt + 116, 80, 20, "Write Recipe"));
            this.field_146292_n.add(new GuiButton(BTN_RUNIC_REMOVE, gl + 166, gt + 116, 80, 20, "Remove"));
            this.field_146292_n.add(new GuiButton(BTN_BOT_APOTHECARY, gl + 166, gt + 96, 39, 18, "Apothe."));
            this.field_146292_n.add(new GuiButton(BTN_BOT_POOL,       gl + 207, gt + 96, 39, 18, "Pool"));
        } else if (this.currentTab == TAB_ANVIL) {
            this.field_146292_n.add(new GuiButton(BTN_ANVIL_WRITE, gl+75,  rowY,80,20,"Write Repair"));
            this.field_146292_n.add(new GuiButton(BTN_REMOVE_A,    gl+158, rowY,70,20,"Remove"));
        } else if (this.currentTab == TAB_GT) {
            // The label shows the selected machine, so cycling must rebuild the buttons to refresh
            // it.
            this.field_146292_n.add(new GuiButton(BTN_GT_MACHINE_CYCLE, gl+75,  rowY, 100, 20, "M: " + GT_MACHINES[gtMachineIndex]));
            this.field_146292_n.add(new GuiButton(BTN_GT_WRITE,         gl+178, rowY, 53, 20, "Write GT"));
        } else if (this.currentTab == TAB_CUSTOM) {
            // Prev and next are enabled only with two or more templates, matching the size check
            // in func_146284_a.
            boolean hasMultiple = CustomTemplateManager.getTemplates().size() > 1;
            int rightEdge = this.field_146999_f - 6;
            int designW = 48;
            // Positions are measured from the right edge of the window; with width 254 the edge is
            // 248, Design starts at 200 and the next arrow at 248 - 48 - 19 = 181.
            int nextX = rightEdge - designW - 19;
            GuiButton prevBtn = new GuiButton(BTN_CUSTOM_PREV, gl + 74, gt + 4, 16, 16, "<");
            GuiButton nextBtn = new GuiButton(BTN_CUSTOM_NEXT, gl + nextX, gt + 4, 16, 16, ">");
            prevBtn.field_146124_l = hasMultiple;
            nextBtn.field_146124_l = hasMultiple;
            this.field_146292_n.add(prevBtn);
            this.field_146292_n.add(nextBtn);
            this.field_146292_n.add(new GuiButton(BTN_CUSTOM_DESIGN, gl + rightEdge - designW, gt + 4, designW, 16, "Design"));

            boolean hasTpl = this.getCurrentCustomTemplate() != null;
            // Each action button takes half the area to the right of the side panel, at least 76
            // wide: width 254 gives areaW 174 and btnW max(76, 85) = 85, so Remove starts at gl +
            // 165. Their row comes from the template container's buttonsY.
            int areaW = this.field_146999_f - 80;
            int btnW = Math.max(76, (areaW - 4) / 2);
            int by = this.containerCustom.buttonsY;
            GuiButton wBtn = new GuiButton(BTN_CUSTOM_WRITE,  gl + 76, gt + by, btnW, 16, "Write Recipe");
            GuiButton rBtn = new GuiButton(BTN_CUSTOM_REMOVE, gl + 76 + btnW + 4, gt + by, btnW, 16, "Remove");
            // Without a template both buttons stay disabled; the handler also returns early on a
            // null template.
            wBtn.field_146124_l = hasTpl;
            rBtn.field_146124_l = hasTpl;
            this.field_146292_n.add(wBtn);
            this.field_146292_n.add(rBtn);
        }
    }

    /**
     * Installs the container for currentTab (and thaumMode on the Thaum tab) into field_147002_h,
     * then resizes, since the Custom tab can use another window size. A tab value that matches no
     * branch leaves the previous container in place.
     */
    private void applyContainer() {
        if (this.currentTab == TAB_CRAFTING) {
            this.field_147002_h = this.containerCrafting;
        } else if (this.currentTab == TAB_FURNACE) {
            this.field_147002_h = this.containerFurnace;
        } else if (this.currentTab == TAB_THAUM) {
            this.field_147002_h = (this.thaumMode == THAUM_ARCANE) ? this.containerThaumArcane
                    : (this.thaumMode == THAUM_CRUCIBLE) ? this.containerThaumCrucible : this.containerThaumInfusion;
        } else if (this.currentTab == TAB_RUNIC) {
            this.field_147002_h = this.containerRunic;
        } else if (this.currentTab == TAB_CUSTOM) {
            this.field_147002_h = this.containerCustom;
        } else if (this.currentTab == TAB_ANVIL) {
            this.field_147002_h = this.containerAnvil;
        } else if (this.currentTab == TAB_GT) {
            this.field_147002_h = this.containerGT;
        }
        this.updateWindowBounds();
    }

    /**
     * Ignores the active tab, so a repeated click rebuilds nothing.
     */
    private void switchTab(int tab) {
        if (tab == this.currentTab) return;
        // The held stack is cleared so a stack picked up in one tab is not carried into the next
        // tab's slots.
        if (this.field_146297_k != null && this.field_146297_k.field_71439_g != null) {
            this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
        }
        this.currentTab = tab;
        // The container must be in place before the rebuilds, because the new window size moves
        // the origin and the Custom row reads containerCustom.buttonsY.
        this.applyContainer();
        this.rebuildButtons();
        this.rebuildFields();
        // Custom fields are rebuilt only when entering that tab, which resets them to the template
        // defaults.
        if (this.currentTab == TAB_CUSTOM) {
            this.rebuildCustomFields();
        }
    }

    /**
     * With the mod present on the server, the block is sent there only if editing is allowed, and
     * the success text travels with the packet. Otherwise the block is appended locally and
     * success is reported at once, or the failure if the file could not be written.
     */
    private void submitScript(String scriptBlock, String successMessage) {
        // Without server permission the block is dropped after a chat message; with the mod
        // absent, a false result from appendRawScript stops before the success message.
        if (ClientProxy.serverHasMod) {
            if (!ClientProxy.canEditServer) {
                chat("§c[VisualTweaker] You need operator permissions on this server.");
                return;
            }
            VisualTweakerMod.network.sendToServer(new PacketWriteScript(scriptBlock, successMessage));
        } else {
            if (!ScriptGenerator.appendRawScript(scriptBlock)) {
                chat("§c[VisualTweaker] Could not write the script file.");
                return;
            }
            chat("§a[VisualTweaker] [Local] " + successMessage);
        }
    }

    /**
     * Builds a list such as "fire 5, water 3" from the six rows. A row is skipped if either box is
     * blank, if the amount does not parse as an int, or if it is zero or less, so "fire" with "x"
     * or "-2" adds nothing. An empty result means no row qualified, and the callers reject it.
     */
    private String buildAspectString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < 6; i++) {
            String n = this.aspectName[i].func_146179_b() == null ? "" : this.aspectName[i].func_146179_b().trim();
            String a = this.aspectAmt[i].func_146179_b() == null ? "" : this.aspectAmt[i].func_146179_b().trim();
            if (n.isEmpty() || a.isEmpty()) continue;

            int amt;
            try {
                amt = Integer.parseInt(a);
            } catch (Exception e) {
                continue;
            }
            if (amt <= 0) continue;

            if (!first) sb.append(", ");
            sb.append(n).append(" ").append(amt);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Returns the trimmed text as an int, or def on any exception: " 250 " gives 250, while "2.5"
     * or empty text gives def.
     */
    private int parseIntField(GuiTextField f, int def) {
        try {
            return Integer.parseInt(f.func_146179_b().trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * True if any entry is non-null; an empty array gives false.
     */
    private boolean hasAnyItem(ItemStack[] items) {
        for (ItemStack s : items) {
            if (s != null) return true;
        }
        return false;
    }

    /**
     * Does nothing when there is no client or player to receive the message.
     */
    private void chat(String msg) {
        if (this.field_146297_k != null && this.field_146297_k.field_71439_g != null) {
            this.field_146297_k.field_71439_g.func_145747_a(new ChatComponentText(msg));
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Tab buttons are handled first and return at once, so they work the same on every tab.
        if (button.field_146127_k == BTN_TAB_CRAFTING) { switchTab(TAB_CRAFTING); return; }
        if (button.field_146127_k == BTN_TAB_FURNACE)  { switchTab(TAB_FURNACE); return; }
        if (button.field_146127_k == BTN_TAB_THAUM)    { switchTab(TAB_THAUM); return; }
        if (button.field_146127_k == BTN_TAB_RUNIC)    { switchTab(TAB_RUNIC); return; }
        if (button.field_146127_k == BTN_TAB_CUSTOM)   { switchTab(TAB_CUSTOM); return; }
        if (button.field_146127_k == BTN_TAB_ANVIL)    { switchTab(TAB_ANVIL); return; }
        if (button.field_146127_k == BTN_TAB_GT)       { switchTab(TAB_GT); return; }

        // Does nothing unless the active container is a ContainerVTweaker.
        if (button.field_146127_k == BTN_CLEAR) {
            if (this.field_147002_h instanceof ContainerVTweaker) {
                ((ContainerVTweaker) this.field_147002_h).clearGhostSlots();
            }
            return;
        }

        // Three outcomes: a reload packet for a permitted player on a modded server, a permission
        // message for a player without it, and a hint to reload manually in local mode.
        if (button.field_146127_k == BTN_RELOAD_MT) {
            if (ClientProxy.serverHasMod) {
                if (!ClientProxy.canEditServer) {
                    chat("§c[VisualTweaker] You need operator permissions to reload scripts.");
                } else {
                    VisualTweakerMod.network.sendToServer(new PacketReloadMT());
                }
            } else {
                chat("§e[VisualTweaker] Local mode: run /mt reload manually if permitted.");
            }
            return;
        }

        // Grid slots 0 to 8 and output slot 9 of the crafting inventory. The output check comes
        // first, so Remove needs only an output while Shaped and Shapeless also need at least one
        // grid item.
        if (this.currentTab == TAB_CRAFTING) {
            ItemStack[] in = new ItemStack[9];
            for (int i = 0; i < 9; i++) in[i] = this.containerCrafting.inv.func_70301_a(i);
            ItemStack out = this.containerCrafting.inv.func_70301_a(9);

            if (out == null) {
                chat("§c[VisualTweaker] Output slot is empty.");
                return;
            }

            if (button.field_146127_k == BTN_REMOVE_C) {
                submitScript(ScriptGenerator.buildRemove(out), "Crafting recipe removal written.");
                return;
            }

            if (!hasAnyItem(in)) {
                chat("§c[VisualTweaker] Crafting grid is empty.");
                return;
            }

            if (button.field_146127_k == BTN_SHAPED) {
                submitScript(ScriptGenerator.buildShaped(out, in), "Shaped crafting recipe written.");
            } else if (button.field_146127_k == BTN_SHAPELESS) {
                submitScript(ScriptGenerator.buildShapeless(out, in), "Shapeless crafting recipe written.");
            }
            return;
        }

        if (this.currentTab == TAB_FURNACE) {
            // Slot 0 is the input and slot 1 the output; writing needs both, removal only the
            // output.
            ItemStack input = this.containerFurnace.inv.func_70301_a(0);
            ItemStack out = this.containerFurnace.inv.func_70301_a(1);
            if (button.field_146127_k == BTN_SMELT) {
                if (input == null || out == null) {
                    chat("§c[VisualTweaker] Both input and output slots are required.");
                    return;
                }
                submitScript(ScriptGenerator.buildFurnace(input, out), "Furnace recipe written.");
            } else if (button.field_146127_k == BTN_REMOVE_F) {
                if (out == null) {
                    chat("§c[VisualTweaker] Output slot is empty.");
                    return;
                }
                submitScript(ScriptGenerator.buildFurnaceRemove(out), "Furnace removal written.");
            }
            return;
        }

        if (this.currentTab == TAB_THAUM) {
            // Mode changes swap the container and relabel the mode buttons but leave the text
            // boxes, so typed research and aspects carry over between modes.
            if (button.field_146127_k == BTN_THAUM_MODE_ARCANE) { this.thaumMode = THAUM_ARCANE; this.applyContainer(); this.rebuildButtons(); return; }
            if (button.field_146127_k == BTN_THAUM_MODE_CRUCIBLE) { this.thaumMode = THAUM_CRUCIBLE; this.applyContainer(); this.rebuildButtons(); return; }
            if (button.field_146127_k == BTN_THAUM_MODE_INFUSION) { this.thaumMode = THAUM_INFUSION; this.applyContainer(); this.rebuildButtons(); return; }

            if (this.thaumMode == THAUM_CRUCIBLE) {
                // Slot 0 is the catalyst and slot 1 the output. Removal is checked before the
                // catalyst and aspects, so it needs only an output.
                ItemStack catalyst = this.containerThaumCrucible.inv.func_70301_a(0);
                ItemStack out = this.containerThaumCrucible.inv.func_70301_a(1);
                if (out == null) {
                    chat("§c[VisualTweaker] Output slot is empty.");
                    return;
                }
                if (button.field_146127_k == BTN_THAUM_REMOVE) {
                    submitScript(ScriptGenerator.buildThaumCrucibleRemove(out), "TC4 Crucible removal written.");
                    return;
                }
                if (button.field_146127_k == BTN_THAUM_WRITE) {
                    if (catalyst == null) {
                        chat("§c[VisualTweaker] Catalyst slot is empty.");
                        return;
                    }
                    String aspects = buildAspectString();
                    if (aspects.isEmpty()) {
                        chat("§c[VisualTweaker] Enter at least one valid aspect and amount.");
                        return;
                    }
                    // The research text is passed untrimmed and unchecked; only the aspect list
                    // must be non-empty.
                    submitScript(ScriptGenerator.buildThaumCrucible(this.researchField.func_146179_b(), out, catalyst, aspects), "TC4 Crucible recipe written.");
                }
                return;
            }

            if (this.thaumMode == THAUM_ARCANE || this.thaumMode == THAUM_INFUSION) {
                // Arcane layout: slots 0-8 are the grid, slot 9 the output.
                // Infusion has the same layout in its own container, slot 4 holding the central item.
                ContainerThaumArcaneTweaker gridContainer = this.thaumMode == THAUM_ARCANE ? this.containerThaumArcane : this.containerThaumInfusion;
                // Both modes check output slot 9 first; Remove then writes an arcane removal from
                // the output alone.
                ItemStack out = gridContainer.inv.func_70301_a(9);
                if (out == null) {
                    chat("§c[VisualTweaker] Output slot is empty.");
                    return;
                }
                if (button.field_146127_k == BTN_THAUM_REMOVE) {
                    submitScript(ScriptGenerator.buildThaumArcaneRemove(out), "TC4 Arcane removal written.");
                    return;
                }
                if (button.field_146127_k == BTN_THAUM_WRITE) {
                    ItemStack[] grid = new ItemStack[9];
                    for (int i = 0; i < 9; i++) grid[i] = gridContainer.inv.func_70301_a(i);
                    if (!hasAnyItem(grid)) {
                        chat("§c[VisualTweaker] Arcane crafting grid is empty.");
                        return;
                    }
                    String aspects = buildAspectString();
                    if (aspects.isEmpty()) {
                        chat("§c[VisualTweaker] Enter at least one valid aspect and amount.");
                        return;
                    }
                    // Infusion and arcane share the grid, aspect and research checks and differ
                    // only in the generator called.
                    if (this.thaumMode == THAUM_INFUSION) {
                        submitScript(ScriptGenerator.buildThaumInfusion(this.researchField.func_146179_b(), out, grid, aspects), "Thaumcraft Infusion written.");
                        return;
                    }
                    submitScript(ScriptGenerator.buildThaumArcaneShaped(this.researchField.func_146179_b(), out, grid, aspects), "TC4 Arcane shaped recipe written.");
                }
                return;
            }
        }

        if (this.currentTab == TAB_RUNIC) {
            // Slot 9 is the output and slots 0 to 8 the ring; removal needs only the output.
            ItemStack out = this.containerRunic.inv.func_70301_a(9);
            if (out == null) {
                chat("§c[VisualTweaker] Output slot is empty.");
                return;
            }
            if (button.field_146127_k == BTN_RUNIC_REMOVE) {
                submitScript(ScriptGenerator.buildBotaniaRunicAltarRemove(out), "Runic Altar removal written.");
                return;
            }
            // Runic Altar, Apothecary and Mana Pool write from the ring; the Apothecary takes no mana.
            if (button.field_146127_k != BTN_RUNIC_REMOVE) {
                // Unparsable text gives -1, which is rejected for Runic Altar and Mana Pool; zero
                // passes this check. The Apothecary skips the check, so "abc" in the mana box
                // still lets it through.
                int mana = parseIntField(this.manaField, -1);
                if (mana < 0 && button.field_146127_k != BTN_BOT_APOTHECARY) {
                    chat("§c[VisualTweaker] Mana cost must be a valid positive number.");
                    return;
                }
                ItemStack[] in = new ItemStack[9];
                for (int i = 0; i < 9; i++) in[i] = this.containerRunic.inv.func_70301_a(i);
                if (!hasAnyItem(in)) {
                    chat("§c[VisualTweaker] Need at least 1 input item in the ring.");
                    return;
                }
                if (button.field_146127_k == BTN_BOT_APOTHECARY) {
                    submitScript(ScriptGenerator.buildBotaniaApothecary(out, in), "Botania Apothecary written.");
                } else if (button.field_146127_k == BTN_BOT_POOL) {
                    submitScript(ScriptGenerator.buildBotaniaPool(out, in, mana), "Botania Mana Pool written.");
                } else {
                    submitScript(ScriptGenerator.buildBotaniaRunicAltar(out, in, mana), "Runic Altar recipe written.");
                }
            }
            return;
        }

        if (this.currentTab == TAB_ANVIL) {
            // Slot 0 is left, 1 right and 2 output. The write and remove checks are separate ifs,
            // and each runs only for its own button id.
            ItemStack left  = this.containerAnvil.inv.func_70301_a(0);
            ItemStack right = this.containerAnvil.inv.func_70301_a(1);
            ItemStack out   = this.containerAnvil.inv.func_70301_a(2);
            if (button.field_146127_k == BTN_ANVIL_WRITE) {
                // Only left and output are required. right may be null and is passed to buildAnvil
                // as is.
                if(left==null || out==null){ chat("§c[VisualTweaker] Need left + output."); return; }
                submitScript(ScriptGenerator.buildAnvil(left, right, out), "Anvil line written.");
            }
            if (button.field_146127_k == BTN_REMOVE_A) {
                if(out==null){ chat("§c[VisualTweaker] Output empty."); return; }
                submitScript(ScriptGenerator.buildAnvilRemove(out), "Anvil remove written.");
            }
            return;
        }

        if (this.currentTab == TAB_GT) {
            if (button.field_146127_k == BTN_GT_MACHINE_CYCLE) {
                // Wraps around: with 11 names, index 10 steps to 0.
                gtMachineIndex = (gtMachineIndex + 1) % GT_MACHINES.length;
                rebuildButtons(); // Refresh button label
                return;
            }
            if (button.field_146127_k == BTN_GT_WRITE) {
                // Inputs are slots 0 to 8, outputs 9 to 12 and slot 13 is the config item. Only an
                // output is required; empty inputs and a null config item go to buildGTMachine as
                // they are.
                ItemStack[] in = new ItemStack[9];
                ItemStack[] out = new ItemStack[4];
                for(int i=0;i<9;i++) in[i] = containerGT.inv.func_70301_a(i);
                for(int i=0;i<4;i++) out[i] = containerGT.inv.func_70301_a(9 + i);
                ItemStack configItem = containerGT.inv.func_70301_a(13);

                boolean hasOut = false;
                for(ItemStack o : out) if(o != null) hasOut = true;
                if(!hasOut){ chat("§c[VisualTweaker] No output provided."); return; }

                submitScript(ScriptGenerator.buildGTMachine(GT_MACHINES[gtMachineIndex], in, configItem, out), "GT6 Recipe written.");
            }
            return;
        }

        if (this.currentTab == TAB_CUSTOM) {
            // Prev and next act only with two or more templates; with fewer, the click matches
            // none of the branches below and nothing happens.
            List<CustomEditorTemplate> list = CustomTemplateManager.getTemplates();
            if (button.field_146127_k == BTN_CUSTOM_PREV && list.size() > 1) {
                // Adding the list size keeps the index non-negative: from 0 with three templates,
                // (0 - 1 + 3) % 3 = 2.
                this.customIndex = (this.customIndex - 1 + list.size()) % list.size();
                // The new container must exist before applyContainer installs it and resizes the
                // window; buttons and fields are then laid out for the new size and template.
                this.rebuildCustomContainer();
                this.applyContainer();
                this.rebuildButtons();
                this.rebuildCustomFields();
                return;
            }
            if (button.field_146127_k == BTN_CUSTOM_NEXT && list.size() > 1) {
                this.customIndex = (this.customIndex + 1) % list.size();
                this.rebuildCustomContainer();
                this.applyContainer();
                this.rebuildButtons();
                this.rebuildCustomFields();
                return;
            }
            if (button.field_146127_k == BTN_CUSTOM_DESIGN) {
                CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
                // Opens the designer for the current template, which is null when none exist.
                this.field_146297_k.func_147108_a(new GuiCustomDesigner(tpl));
                return;
            }
            if (button.field_146127_k == BTN_CUSTOM_WRITE || button.field_146127_k == BTN_CUSTOM_REMOVE) {
                CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
                if (tpl == null) return;

                // Reads one stack per template slot, slot i of the template matching slot i of the
                // custom inventory.
                ItemStack[] stacks = new ItemStack[tpl.slots.size()];
                for (int i = 0; i < tpl.slots.size(); i++) stacks[i] = this.containerCustom.inv.func_70301_a(i);

                // Keys are cleaned by CustomTemplateEngine.cleanKey with "field" as fallback;
                // insertion order follows the template, and if two fields clean to the same key
                // the later value replaces the earlier.
                Map<String, String> fieldVals = new LinkedHashMap<String, String>();
                for (int i = 0; i < tpl.fields.size() && i < this.customFields.size(); i++) {
                    String k = CustomTemplateEngine.cleanKey(tpl.fields.get(i).key, "field");
                    fieldVals.put(k, this.customFields.get(i).func_146179_b());
                }

                boolean isRemove = button.field_146127_k == BTN_CUSTOM_REMOVE;
                // On failure res.value holds the error text shown in chat; on success it holds the
                // script block.
                CustomTemplateEngine.Result res = CustomTemplateEngine.buildScript(tpl, stacks, fieldVals, isRemove);
                if (!res.ok) {
                    chat("§c[VisualTweaker] " + res.value);
                    return;
                }
                submitScript(res.value, tpl.name + (isRemove ? " removal written." : " recipe written."));
            }
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // The parent handles the click first; then only the active tab's text boxes receive it, so
        // boxes on hidden tabs never see clicks.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        if (this.currentTab == TAB_THAUM) {
            this.researchField.func_146192_a(mouseX, mouseY, mouseButton);
            for (int i = 0; i < 6; i++) {
                this.aspectName[i].func_146192_a(mouseX, mouseY, mouseButton);
                this.aspectAmt[i].func_146192_a(mouseX, mouseY, mouseButton);
            }
        } else if (this.currentTab == TAB_RUNIC) {
            this.manaField.func_146192_a(mouseX, mouseY, mouseButton);
        } else if (this.currentTab == TAB_CUSTOM) {
            for (GuiTextField tf : this.customFields) tf.func_146192_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // The first box that reports it consumed the key ends handling; only keys no active box
        // consumed reach the parent handler.
        if (this.currentTab == TAB_THAUM) {
            if (this.researchField.func_146201_a(typedChar, keyCode)) return;
            for (int i = 0; i < 6; i++) {
                if (this.aspectName[i].func_146201_a(typedChar, keyCode)) return;
                if (this.aspectAmt[i].func_146201_a(typedChar, keyCode)) return;
            }
        } else if (this.currentTab == TAB_RUNIC) {
            if (this.manaField.func_146201_a(typedChar, keyCode)) return;
        } else if (this.currentTab == TAB_CUSTOM) {
            for (GuiTextField tf : this.customFields) {
                if (tf.func_146201_a(typedChar, keyCode)) return;
            }
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Only the active tab's boxes get func_146178_a on each call.
        if (this.currentTab == TAB_THAUM) {
            this.researchField.func_146178_a();
            for (int i = 0; i < 6; i++) {
                this.aspectName[i].func_146178_a();
                this.aspectAmt[i].func_146178_a();
            }
        } else if (this.currentTab == TAB_RUNIC) {
            this.manaField.func_146178_a();
        } else if (this.currentTab == TAB_CUSTOM) {
            for (GuiTextField tf : this.customFields) tf.func_146178_a();
        }
    }

    @Override
    protected void func_146984_a(Slot slot, int slotId, int mouseButton, int clickType) {
        // For this id, a left or right click only empties the cursor. The held stack is never
        // handed on.
        // This id is handled before any slot lookup. Buttons 0 and 1 reset via func_70437_b(null);
        // other buttons do nothing.
        if (slotId == -999) {
            if (mouseButton == 0 || mouseButton == 1) {
                this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
            }
            return;
        }

        // Slots whose inventory is the player's field_71071_by. clickType 1 is routed to the
        // active container's func_82846_b, while clickTypes 2 and 5 are ignored.
        if (slot != null && slot.field_75224_c == this.field_146297_k.field_71439_g.field_71071_by) {
            if (clickType == 1) {
                this.field_147002_h.func_82846_b(this.field_146297_k.field_71439_g, slotId);
                return;
            }

            if (clickType == 2 || clickType == 5) {
                return;
            }

            // Player inventory slots hand out a copy instead of moving the stack
            ItemStack stack = slot.func_75211_c();
            // An empty player slot clears the cursor instead of leaving the previous pick held.
            if (stack == null) {
                this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
                return;
            }

            ItemStack copy = stack.func_77946_l();
            // A right click takes a copy of one: a stack of 64 gives 1, a left click gives all 64.
            // The player's own slot is left as it was.
            if (mouseButton == 1) {
                copy.field_77994_a = 1;
            }
            this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(copy);
            return;
        }

        // Every other slot goes through the active container. Whatever it returns, including
        // null, is set via func_70437_b.
        // The container's result replaces the cursor stack, including null.
        ItemStack carried = this.field_147002_h.func_75144_a(
            slotId,
            mouseButton,
            clickType,
            this.field_146297_k.field_71439_g
        );
        this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(carried);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1F, 1F, 1F, 1F);

        final int gl = this.gl();
        final int gt = this.gt();

        // Two outer frames one pixel apart, then the body, the 70-pixel side panel for the tab
        // buttons, and a one-pixel separator at x 70.
        func_73734_a(gl - 2, gt - 2, gl + this.field_146999_f + 2, gt + this.field_147000_g + 2, 0xFF000000);
        func_73734_a(gl - 1, gt - 1, gl + this.field_146999_f + 1, gt + this.field_147000_g + 1, 0xFFFFFFFF);

        func_73734_a(gl, gt, gl + this.field_146999_f, gt + this.field_147000_g, 0xFFC6C6C6);
        func_73734_a(gl, gt, gl + 70, gt + this.field_147000_g, 0xFF8B8B8B);
        func_73734_a(gl + 70, gt, gl + 71, gt + this.field_147000_g, 0xFF444444);

        // The horizontal divider sits at y 151 for fixed tabs and at the template container's
        // dividerY on the Custom tab.
        int divY = (this.currentTab == TAB_CUSTOM) ? this.containerCustom.dividerY : 151;
        func_73734_a(gl + 71, gt + divY, gl + this.field_146999_f, gt + divY + 1, 0xFF888888);

        if (this.currentTab == TAB_CUSTOM) {
            // Canvas background for the custom slots and fields; its origin is one pixel up and
            // left of the offsets rebuildCustomFields uses.
            func_73734_a(gl + 73, gt + 21, gl + 74 + this.containerCustom.canvasWidth, gt + 22 + this.containerCustom.canvasHeight, 0xFFB4B4B4);
        }

        // Each slot gets an 18 by 18 frame around its 16 by 16 area. The output fill is used only
        // when the active container is a ContainerVTweaker and isSlotOutput(i) is true; on the
        // Custom tab other slots are filled by the role of template slot i.
        for (int i = 0; i < this.field_147002_h.field_75151_b.size(); i++) {
            Slot s = (Slot) this.field_147002_h.field_75151_b.get(i);
            int x = gl + s.field_75223_e;
            int y = gt + s.field_75221_f;
            boolean isOutputSlot = this.field_147002_h instanceof ContainerVTweaker && ((ContainerVTweaker) this.field_147002_h).isSlotOutput(i);

            int slotBg = isOutputSlot ? 0xFFA69260 : 0xFF8B8B8B;
            if (!isOutputSlot && this.currentTab == TAB_CUSTOM) {
                CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
                if (tpl != null && i < tpl.slots.size()) {
                    int role = tpl.slots.get(i).role;
                    if (role == CustomEditorTemplate.CustomSlotDef.ROLE_INPUT_LIST) slotBg = 0xFF7B8FA6;
                    else if (role == CustomEditorTemplate.CustomSlotDef.ROLE_GRID) slotBg = 0xFF8E7BA6;
                }
            }

            func_73734_a(x - 1, y - 1, x + 17, y + 17, slotBg);
            func_73734_a(x - 1, y - 1, x + 16, y, 0xFF373737);
            func_73734_a(x - 1, y - 1, x, y + 16, 0xFF373737);
            func_73734_a(x + 16, y, x + 17, y + 17, 0xFFFFFFFF);
            func_73734_a(x, y + 16, x + 17, y + 17, 0xFFFFFFFF);
        }

        // Text boxes are drawn here, in the background pass, and only for the active tab.
        if (this.currentTab == TAB_THAUM) {
            this.researchField.func_146194_f();
            for (int i = 0; i < 6; i++) {
                this.aspectName[i].func_146194_f();
                this.aspectAmt[i].func_146194_f();
            }
        } else if (this.currentTab == TAB_RUNIC) {
            this.manaField.func_146194_f();
        } else if (this.currentTab == TAB_CUSTOM) {
            for (GuiTextField tf : this.customFields) tf.func_146194_f();
        }

        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // Positions here omit gl and gt, matching the other offsets: a custom field label at 74 +
        // x, 13 + y lands 9 pixels above its box at gl + 74 + x, gt + 22 + y.
        this.field_146289_q.func_78276_b("VTweaker", 11, 7, 0xFFFFFF);

        // Status lines sit 22 and 12 pixels above the bottom edge: 224 and 234 for the fixed 246
        // height.
        final int modeY = this.field_147000_g - 22;
        if (ClientProxy.serverHasMod) {
            if (ClientProxy.canEditServer) {
                this.field_146289_q.func_78276_b("Mode: Server", 7, modeY, 0xAAFFAA);
                this.field_146289_q.func_78276_b("OP Synced", 7, modeY + 10, 0xDDDDDD);
            } else {
                this.field_146289_q.func_78276_b("Mode: Server", 7, modeY, 0xFF8888);
                this.field_146289_q.func_78276_b("No OP", 7, modeY + 10, 0xFF8888);
            }
        } else {
            this.field_146289_q.func_78276_b("Mode: Local", 7, modeY, 0xFFFF88);
            this.field_146289_q.func_78276_b("Client Only", 7, modeY + 10, 0xDDDDDD);
        }

        if (this.currentTab == TAB_CRAFTING) {
            this.field_146289_q.func_78276_b("Vanilla Crafting", 80, 8, 0x303030);
            this.field_146289_q.func_78276_b("->", 160, 54, 0x404040);
            this.field_146289_q.func_78276_b("Out", 182, 38, 0x404040);
        } else if (this.currentTab == TAB_FURNACE) {
            this.field_146289_q.func_78276_b("Furnace Smelting", 80, 8, 0x303030);
            this.field_146289_q.func_78276_b("In", 120, 38, 0x404040);
            this.field_146289_q.func_78276_b("->", 150, 54, 0x404040);
            this.field_146289_q.func_78276_b("Out", 176, 38, 0x404040);
        } else if (this.currentTab == TAB_THAUM) {
            this.field_146289_q.func_78276_b("Research Key:", 142, 24, 0x303030);
            this.field_146289_q.func_78276_b("Aspect", 142, 50, 0x303030);
            this.field_146289_q.func_78276_b("Amt", 216, 50, 0x303030);
            if (this.thaumMode != THAUM_CRUCIBLE) {
                this.field_146289_q.func_78276_b("Out:", 80, 94, 0x303030);
            } else {
                this.field_146289_q.func_78276_b("Catalyst:", 80, 30, 0x303030);
                this.field_146289_q.func_78276_b("Output:", 80, 70, 0x303030);
            }
        } else if (this.currentTab == TAB_RUNIC) {
            this.field_146289_q.func_78276_b("Botania Runic Altar", 80, 8, 0x303030);
            this.field_146289_q.func_78276_b("Output:", 178, 26, 0x303030);
            this.field_146289_q.func_78276_b("Mana Cost:", 178, 68, 0x303030);
        } else if (this.currentTab == TAB_ANVIL) {
            field_146289_q.func_78276_b("Left",     80, 26, 0x404040);
            field_146289_q.func_78276_b("Right",    120,26, 0x404040);
            field_146289_q.func_78276_b("Output",   175,26, 0x404040);
        } else if (this.currentTab == TAB_GT) {
            field_146289_q.func_78276_b("Inputs",  80,10, 0x404040);
            field_146289_q.func_78276_b("Outputs", 160,10, 0x404040);
            field_146289_q.func_78276_b("Config",  163,55, 0x111111);
        } else if (this.currentTab == TAB_CUSTOM) {
            CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
            if (tpl == null) {
                this.field_146289_q.func_78276_b("No Custom Editors", 92, 8, 0x303030);
                this.field_146289_q.func_78276_b("Click 'Design' to build", 95, 65, 0x404040);
                this.field_146289_q.func_78276_b("your own recipe editor!", 95, 76, 0x404040);
            } else {
                // The title area is the width minus 166, at least 40: width 254 gives 88. The name
                // goes through func_78269_a with that limit and is centred from x 92 using the
                // width func_78256_a returns.
                int titleMaxW = Math.max(40, this.field_146999_f - 166);
                String title = this.field_146289_q.func_78269_a(tpl.name, titleMaxW);
                int tw = this.field_146289_q.func_78256_a(title);
                this.field_146289_q.func_78276_b(title, 92 + (titleMaxW - tw) / 2, 8, 0x202020);

                for (CustomEditorTemplate.CustomSlotDef s : tpl.slots) {
                    if (s.label != null && !s.label.isEmpty()) this.field_146289_q.func_78276_b(s.label, 74 + s.x, 13 + s.y, 0x303030);
                }
                for (CustomEditorTemplate.CustomFieldDef f : tpl.fields) {
                    if (f.label != null && !f.label.isEmpty()) this.field_146289_q.func_78276_b(f.label, 74 + f.x, 13 + f.y, 0x303030);
                }
                for (CustomEditorTemplate.CustomLabelDef l : tpl.labels) {
                    if (l.text != null && !l.text.isEmpty()) this.field_146289_q.func_78276_b(l.text, 74 + l.x, 22 + l.y, 0x303030);
                }
            }
        }

        // On the Custom tab the label follows the template container's invX and invY, 10 pixels
        // above it.
        if (this.currentTab == TAB_CUSTOM) {
            this.field_146289_q.func_78276_b("Inventory", this.containerCustom.invX, this.containerCustom.invY - 10, 0x404040);
        } else {
            this.field_146289_q.func_78276_b("Inventory", 82, 154, 0x404040);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Shows a tooltip with the role, cleaned key and required flag for an empty custom slot
        // under the mouse. Slots where func_75216_d is true are skipped, and template slot i pairs
        // with container slot i up to the shorter of the two lists.
        if (this.currentTab == TAB_CUSTOM) {
            CustomEditorTemplate tpl = this.getCurrentCustomTemplate();
            if (tpl != null) {
                int gl = this.gl();
                int gt = this.gt();
                for (int i = 0; i < tpl.slots.size() && i < this.field_147002_h.field_75151_b.size(); i++) {
                    Slot s = (Slot) this.field_147002_h.field_75151_b.get(i);
                    if (s.func_75216_d()) continue;
                    int sx = gl + s.field_75223_e;
                    int sy = gt + s.field_75221_f;
                    // The hover box is 16 by 16 from the slot origin; the first match draws its
                    // tooltip and stops the loop.
                    if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                        CustomEditorTemplate.CustomSlotDef def = tpl.slots.get(i);
                        List<String> tip = new ArrayList<String>();
                        tip.add(def.getRoleName() + " Slot " + "{" + CustomTemplateEngine.cleanKey(def.key, "slot") + "}");
                        tip.add(def.required ? "§7Required" : "§7Optional");
                        func_146283_a(tip, mouseX, mouseY);
                        return;
                    }
                }
            }
        }
    }
}
