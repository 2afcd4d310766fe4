package com.lanvovio;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;

import org.lwjgl.opengl.GL11;

/**
 * One screen with six tabs. Each tab owns its own container, and switching tabs replaces
 * field_147002_h, so slot drawing, clicks and the slots read by the buttons all follow the current
 * tab.
 */
public class GuiVTweaker extends GuiContainer {

    public static final int TAB_CRAFTING = 0;
    public static final int TAB_FURNACE  = 1;
    public static final int TAB_ANVIL    = 2;
    public static final int TAB_THAUM    = 3;
    public static final int TAB_BOTANIA  = 4;
    public static final int TAB_GT       = 5;

    /**
     * Tab button ids stay in 1..6, apart from the action ids (10 and up), because func_146284_a
     * handles tab ids first and returns before any per-tab action runs.
     */
    private static final int BTN_TAB_CRAFTING = 1;
    private static final int BTN_TAB_FURNACE  = 2;
    private static final int BTN_TAB_ANVIL    = 3;
    private static final int BTN_TAB_THAUM    = 4;
    private static final int BTN_TAB_BOTANIA  = 5;
    private static final int BTN_TAB_GT       = 6;

    private static final int BTN_SHAPED      = 10;
    private static final int BTN_SHAPELESS   = 11;
    private static final int BTN_REMOVE_C    = 12;

    private static final int BTN_SMELT       = 20;
    private static final int BTN_REMOVE_F    = 21;

    private static final int BTN_ANVIL_WRITE = 30;
    private static final int BTN_REMOVE_A    = 31;

    private static final int BTN_THAUM_ARCANE = 40;
    private static final int BTN_THAUM_CRUCIBLE = 41;
    private static final int BTN_THAUM_INFUSION = 42;

    private static final int BTN_BOT_APOTHECARY = 50;
    private static final int BTN_BOT_RUNE       = 51;
    private static final int BTN_BOT_POOL       = 52;

    private static final int BTN_GT_MACHINE_CYCLE = 60;
    private static final int BTN_GT_MACHINE       = 61;

    /**
     * Array order is the order the cycle button steps through. The selected name is passed
     * unchanged to ScriptGenerator.writeGTMachine.
     */
    private static final String[] GT_MACHINES = {
        "CircuitAssembler", "ChemicalReactor", "Assembler", "BlastFurnace",
        "Macerator", "Compressor", "FluidSolidifier", "ChemicalBath",
        "CuttingSaw", "AlloySmelter", "Lathe"
    };
    /**
     * Must stay in 0..GT_MACHINES.length-1, because rebuildButtons indexes GT_MACHINES with it
     * directly.
     */
    private int gtMachineIndex = 0;

    private int currentTab = TAB_CRAFTING;

    /**
     * All containers are built once in the constructor and kept, so each tab's slot contents
     * survive switching away and back.
     */
    private final ContainerVTweaker        containerCrafting;
    private final ContainerFurnaceTweaker  containerFurnace;
    private final ContainerAnvilTweaker    containerAnvil;
    private final ContainerGenericTweaker  containerThaum;
    private final ContainerGenericTweaker  containerBotania;
    private final ContainerGenericTweaker  containerGT;

    public GuiVTweaker(EntityPlayer player) {
        super(new ContainerVTweaker(player));
        this.field_146999_f = 240;
        this.field_147000_g = 230;
        // The crafting container is the one handed to super. Casting field_147002_h back makes
        // containerCrafting the same object, not a second copy.
        containerCrafting = (ContainerVTweaker)this.field_147002_h;
        containerFurnace = new ContainerFurnaceTweaker(player);
        containerAnvil = new ContainerAnvilTweaker(player);
        containerThaum = new ContainerGenericTweaker(player);
        containerBotania = new ContainerGenericTweaker(player);
        containerGT = new ContainerGenericTweaker(player);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        rebuildButtons();
    }

    /**
     * Centres the panel using integer division. A width of 427 with field_146999_f 240 gives
     * (427-240)/2 = 93.
     */
    private int gl(){ return (this.field_146294_l - this.field_146999_f)/2; }
    private int gt(){ return (this.field_146295_m - this.field_147000_g)/2; }

    /**
     * Returns the first button with a matching id, or null if none matches. rebuildButtons relies
     * on ids being unique in the list.
     */
    private GuiButton getBtn(int id){
        for(Object o : this.field_146292_n){
            GuiButton b = (GuiButton)o;
            if(b.field_146127_k == id) return b;
        }
        return null;
    }

    private void rebuildButtons() {
        // Clearing first keeps repeated rebuilds (from init, tab switches and GT cycling) from
        // stacking duplicate buttons.
        this.field_146292_n.clear();
        int gl = gl(); int gt = gt();

        this.field_146292_n.add(new GuiButton(BTN_TAB_CRAFTING, gl+8,  gt+18,  55,20,"Crafting"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_FURNACE,  gl+8,  gt+40,  55,20,"Smelting"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_ANVIL,    gl+8,  gt+62,  55,20,"Anvil"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_THAUM,    gl+8,  gt+84,  55,20,"Thaum"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_BOTANIA,  gl+8,  gt+106, 55,20,"Botania"));
        this.field_146292_n.add(new GuiButton(BTN_TAB_GT,       gl+8,  gt+128, 55,20,"GT 6"));

        // field_146124_l is false only on the current tab's button and true on the other five.
        GuiButton b1 = getBtn(BTN_TAB_CRAFTING); if(b1!=null) b1.field_146124_l = (currentTab!=TAB_CRAFTING);
        GuiButton b2 = getBtn(BTN_TAB_FURNACE);  if(b2!=null) b2.field_146124_l = (currentTab!=TAB_FURNACE);
        GuiButton b3 = getBtn(BTN_TAB_ANVIL);    if(b3!=null) b3.field_146124_l = (currentTab!=TAB_ANVIL);
        GuiButton b4 = getBtn(BTN_TAB_THAUM);    if(b4!=null) b4.field_146124_l = (currentTab!=TAB_THAUM);
        GuiButton b5 = getBtn(BTN_TAB_BOTANIA);  if(b5!=null) b5.field_146124_l = (currentTab!=TAB_BOTANIA);
        GuiButton b6 = getBtn(BTN_TAB_GT);       if(b6!=null) b6.field_146124_l = (currentTab!=TAB_GT);

        // All action rows share one y offset, just below the last tab button, which starts at
        // gt+128.
        int rowY = gt+115;
        switch(currentTab){
            case TAB_CRAFTING:
                this.field_146292_n.add(new GuiButton(BTN_SHAPED,    gl+75,  rowY,50,20,"Shaped"));
                this.field_146292_n.add(new GuiButton(BTN_SHAPELESS, gl+128, rowY,60,20,"Shapeless"));
                this.field_146292_n.add(new GuiButton(BTN_REMOVE_C,  gl+191, rowY,40,20,"Del"));
                break;
            case TAB_FURNACE:
                this.field_146292_n.add(new GuiButton(BTN_SMELT,    gl+75,  rowY,70,20,"Write Smelt"));
                this.field_146292_n.add(new GuiButton(BTN_REMOVE_F, gl+148, rowY,80,20,"Remove Smelt"));
                break;
            case TAB_ANVIL:
                this.field_146292_n.add(new GuiButton(BTN_ANVIL_WRITE, gl+75,  rowY,80,20,"Write Repair"));
                this.field_146292_n.add(new GuiButton(BTN_REMOVE_A,    gl+158, rowY,70,20,"Remove"));
                break;
            case TAB_THAUM:
                this.field_146292_n.add(new GuiButton(BTN_THAUM_ARCANE, gl+75,  rowY,50,20,"Arcane"));
                this.field_146292_n.add(new GuiButton(BTN_THAUM_CRUCIBLE, gl+128, rowY,55,20,"Crucible"));
                this.field_146292_n.add(new GuiButton(BTN_THAUM_INFUSION, gl+186, rowY,45,20,"Infuse"));
                break;
            case TAB_BOTANIA:
                this.field_146292_n.add(new GuiButton(BTN_BOT_APOTHECARY, gl+75,  rowY,50,20,"Apothe."));
                this.field_146292_n.add(new GuiButton(BTN_BOT_RUNE,       gl+128, rowY,55,20,"Rune"));
                this.field_146292_n.add(new GuiButton(BTN_BOT_POOL,       gl+186, rowY,45,20,"Pool"));
                break;
            case TAB_GT:
                // The label is fixed when the button is built, so a new machine name only appears
                // after a rebuild.
                this.field_146292_n.add(new GuiButton(BTN_GT_MACHINE_CYCLE, gl+75,  rowY, 100, 20, "M: " + GT_MACHINES[gtMachineIndex]));
                this.field_146292_n.add(new GuiButton(BTN_GT_MACHINE,       gl+178, rowY, 53, 20, "Write GT"));
                break;
        }
    }

    private void switchTab(int tab){
        // Re-selecting the current tab returns early, which leaves the held stack and the buttons
        // untouched.
        if(tab==currentTab) return;
        // The reset with null runs before the container is swapped, so a stack picked up in one
        // tab's container is not carried into another. Both references are null-checked here,
        // unlike in chat.
        if(this.field_146297_k!=null && this.field_146297_k.field_71439_g!=null){
            this.field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
        }
        this.currentTab = tab;
        if(tab==TAB_CRAFTING) this.field_147002_h = containerCrafting;
        if(tab==TAB_FURNACE) this.field_147002_h = containerFurnace;
        if(tab==TAB_ANVIL) this.field_147002_h = containerAnvil;
        if(tab==TAB_THAUM) this.field_147002_h = containerThaum;
        if(tab==TAB_BOTANIA) this.field_147002_h = containerBotania;
        if(tab==TAB_GT) this.field_147002_h = containerGT;
        // The action buttons depend on currentTab, so they must be rebuilt after it changes.
        rebuildButtons();
    }

    @Override
    protected void func_146284_a(GuiButton btn){
        if(btn.field_146127_k==BTN_TAB_CRAFTING){ switchTab(TAB_CRAFTING); return; }
        if(btn.field_146127_k==BTN_TAB_FURNACE)  { switchTab(TAB_FURNACE);  return; }
        if(btn.field_146127_k==BTN_TAB_ANVIL)    { switchTab(TAB_ANVIL);    return; }
        if(btn.field_146127_k==BTN_TAB_THAUM)    { switchTab(TAB_THAUM);    return; }
        if(btn.field_146127_k==BTN_TAB_BOTANIA)  { switchTab(TAB_BOTANIA);  return; }
        if(btn.field_146127_k==BTN_TAB_GT)       { switchTab(TAB_GT);       return; }

        // Any non-tab button reaching this branch prints the success message once the output check
        // passes.
        if(currentTab==TAB_CRAFTING){
            ItemStack[] in = new ItemStack[9];
            // Slots 0-8 of craftMatrix are the grid; slot 9 is read as the output.
            for(int i=0;i<9;i++) in[i] = containerCrafting.craftMatrix.func_70301_a(i);
            ItemStack out = containerCrafting.craftMatrix.func_70301_a(9);
            // The output is checked before the button id, so Del also refuses to run with an empty
            // output slot.
            if(out==null){ chat("§cOutput is empty."); return; }
            if(btn.field_146127_k==BTN_SHAPED)    ScriptGenerator.writeShaped(out,in);
            if(btn.field_146127_k==BTN_SHAPELESS) ScriptGenerator.writeShapeless(out,in);
            if(btn.field_146127_k==BTN_REMOVE_C)  ScriptGenerator.writeRemove(out);
            chat("§a[VisualTweaker] Written to scripts/VisualTweakerGUI.zs");
        }
        else if(currentTab==TAB_FURNACE){
            // Slot 0 is input and slot 2 is output. Slot 1 is never read here.
            ItemStack input = containerFurnace.inventory.func_70301_a(0);
            ItemStack out = containerFurnace.inventory.func_70301_a(2);
            if(btn.field_146127_k==BTN_SMELT){
                if(input==null || out==null){ chat("§cNeed input + output."); return; }
                ScriptGenerator.writeFurnace(input,out);
                chat("§a[VisualTweaker] Furnace line written.");
            }
            if(btn.field_146127_k==BTN_REMOVE_F){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeFurnaceRemove(out);
                chat("§a[VisualTweaker] Furnace remove written.");
            }
        }
        else if(currentTab==TAB_ANVIL){
            ItemStack left  = containerAnvil.inventory.func_70301_a(0);
            ItemStack right = containerAnvil.inventory.func_70301_a(1);
            ItemStack out   = containerAnvil.inventory.func_70301_a(2);
            if(btn.field_146127_k==BTN_ANVIL_WRITE){
                // Only left and output are required. right may be null and is passed to writeAnvil
                // as is.
                if(left==null || out==null){ chat("§cNeed left + output."); return; }
                ScriptGenerator.writeAnvil(left,right,out);
                chat("§a[VisualTweaker] Anvil line written.");
            }
            if(btn.field_146127_k==BTN_REMOVE_A){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeAnvilRemove(out);
                chat("§a[VisualTweaker] Anvil remove written.");
            }
        }
        else if(currentTab==TAB_THAUM){
            // Same layout as crafting: slots 0-8 are inputs and slot 9 is the output. Inputs may
            // all be null.
            ItemStack[] in = new ItemStack[9];
            for(int i=0;i<9;i++) in[i] = containerThaum.inventory.func_70301_a(i);
            ItemStack out = containerThaum.inventory.func_70301_a(9);
            if(btn.field_146127_k==BTN_THAUM_ARCANE){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeThaumArcane(out, in);
                chat("§a[VisualTweaker] Thaumcraft Arcane written.");
            } else if(btn.field_146127_k==BTN_THAUM_CRUCIBLE){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeThaumCrucible(out, in);
                chat("§a[VisualTweaker] Thaumcraft Crucible written.");
            } else if(btn.field_146127_k==BTN_THAUM_INFUSION){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeThaumInfusion(out, in);
                chat("§a[VisualTweaker] Thaumcraft Infusion written.");
            }
        }
        else if(currentTab==TAB_BOTANIA){
            ItemStack[] in = new ItemStack[9];
            for(int i=0;i<9;i++) in[i] = containerBotania.inventory.func_70301_a(i);
            ItemStack out = containerBotania.inventory.func_70301_a(9);
            if(btn.field_146127_k==BTN_BOT_APOTHECARY){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeBotaniaApothecary(out, in);
                chat("§a[VisualTweaker] Botania Apothecary written.");
            } else if(btn.field_146127_k==BTN_BOT_RUNE){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeBotaniaRune(out, in);
                chat("§a[VisualTweaker] Botania Rune Altar written.");
            } else if(btn.field_146127_k==BTN_BOT_POOL){
                if(out==null){ chat("§cOutput empty."); return; }
                ScriptGenerator.writeBotaniaPool(out, in);
                chat("§a[VisualTweaker] Botania Mana Pool written.");
            }
        }
        else if(currentTab==TAB_GT){
            if(btn.field_146127_k==BTN_GT_MACHINE_CYCLE){
                // Wraps around to the first machine, e.g. index 10 becomes (10+1) % 11 = 0.
                gtMachineIndex = (gtMachineIndex + 1) % GT_MACHINES.length;
                // Returns before the write branch, so cycling never writes a script line.
                rebuildButtons(); // Refresh button label
                return;
            }
            if(btn.field_146127_k==BTN_GT_MACHINE){
                // Slots 0-8 are inputs, 9-12 are the four outputs, and 13 holds the config item.
                ItemStack[] in = new ItemStack[9];
                ItemStack[] out = new ItemStack[4];
                for(int i=0;i<9;i++) in[i] = containerGT.inventory.func_70301_a(i);
                for(int i=0;i<4;i++) out[i] = containerGT.inventory.func_70301_a(9 + i);
                ItemStack configItem = containerGT.inventory.func_70301_a(13);
                
                // At least one non-null output is required. Inputs and configItem may all be null
                // and are still passed on.
                boolean hasOut = false;
                for(ItemStack o : out) if(o != null) hasOut = true;
                if(!hasOut){ chat("§cNo output provided."); return; }
                
                ScriptGenerator.writeGTMachine(GT_MACHINES[gtMachineIndex], in, configItem, out);
                chat("§a[VisualTweaker] GT6 Recipe written.");
            }
        }
    }

    private void chat(String msg){
        // Unlike switchTab, this does not check field_146297_k or its player for null.
        field_146297_k.field_71439_g.func_145747_a(new ChatComponentText(msg));
    }

    @Override
    protected void func_146984_a(Slot slot, int slotId, int mouseButton, int clickType) {
        // This id is handled before any slot lookup. Buttons 0 and 1 reset via func_70437_b(null);
        // other buttons do nothing.
        if (slotId == -999) {
            if(mouseButton == 0 || mouseButton == 1) {
                field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
            }
            return;
        }
        // Slots backed by the player's own field_71071_by get special handling. clickType 1 is
        // delegated to func_82846_b, types 2 and 5 are ignored, and any other type copies the
        // stack without removing it from the slot.
        if (slot != null && slot.field_75224_c == field_146297_k.field_71439_g.field_71071_by) {
            if (clickType == 1) {
                field_147002_h.func_82846_b(field_146297_k.field_71439_g, slotId);
            } else if (clickType != 2 && clickType != 5) {
                ItemStack stack = slot.func_75211_c();
                if(stack == null){
                    field_146297_k.field_71439_g.field_71071_by.func_70437_b(null);
                } else {
                    ItemStack copy = stack.func_77946_l();
                    // A right-click copy is cut to a size of 1; a left-click copy keeps the full
                    // count.
                    if(mouseButton == 1) copy.field_77994_a = 1;
                    field_146297_k.field_71439_g.field_71071_by.func_70437_b(copy);
                }
            }
        } else {
            // Every other slot goes through the active container. Whatever it returns, including
            // null, is set via func_70437_b.
            ItemStack carried = field_147002_h.func_75144_a(slotId, mouseButton, clickType, field_146297_k.field_71439_g);
            field_146297_k.field_71439_g.field_71071_by.func_70437_b(carried);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // Resets the GL colour to opaque white so earlier colour state does not tint the fills
        // below.
        GL11.glColor4f(1,1,1,1);
        int gl=gl(); int gt=gt();
        // The full panel is drawn first, then a 70px-wide sidebar behind the tab buttons, then a
        // 1px line at x = gl+70.
        func_73734_a(gl,gt,gl+field_146999_f,gt+field_147000_g,0xFFC6C6C6);
        func_73734_a(gl, gt, gl+70, gt+field_147000_g, 0xFF999999);
        func_73734_a(gl+70, gt, gl+71, gt+field_147000_g, 0xFF555555);

        // Frames are drawn for whichever container is active, so the frames match the current
        // tab's slots.
        for(int i=0;i<field_147002_h.field_75151_b.size();i++){
            Slot s = (Slot)field_147002_h.field_75151_b.get(i);
            int x=gl+s.field_75223_e;
            int y=gt+s.field_75221_f;
            // Frames an 18x18 square around each 16x16 slot. The outer fill is drawn first, then
            // 1px dark lines along the top and left and 1px white lines along the bottom and right
            // are painted over it.
            func_73734_a(x-1,y-1,x+17,y+17,0xFF8B8B8B);
            func_73734_a(x-1,y-1,x+16,y   ,0xFF373737);
            func_73734_a(x-1,y-1,x  ,y+16 ,0xFF373737);
            func_73734_a(x+16,y,x+17,y+17 ,0xFFFFFFFF);
            func_73734_a(x,y+16,x+17,y+17 ,0xFFFFFFFF);
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // These coordinates carry no gl/gt offset, unlike the background above. They are passed
        // as-is, relative to the panel.
        field_146289_q.func_78276_b("Tweaker",10,6,0x111111);
        switch(currentTab){
            case TAB_CRAFTING:
                field_146289_q.func_78276_b("Output",   155,26, 0x404040);
                break;
            case TAB_FURNACE:
                field_146289_q.func_78276_b("Item",     100,10, 0x404040);
                field_146289_q.func_78276_b("Fuel",     100,46, 0x404040);
                field_146289_q.func_78276_b("Output",   155,26, 0x404040);
                break;
            case TAB_ANVIL:
                field_146289_q.func_78276_b("Left",     80, 26, 0x404040);
                field_146289_q.func_78276_b("Right",    120,26, 0x404040);
                field_146289_q.func_78276_b("Output",   175,26, 0x404040);
                break;
            case TAB_THAUM:
            // Intentional fall-through: Thaum and Botania share the same labels.
            case TAB_BOTANIA:
                field_146289_q.func_78276_b("Inputs",  80,10, 0x404040);
                field_146289_q.func_78276_b("Outputs", 160,10, 0x404040);
                break;
            case TAB_GT:
                field_146289_q.func_78276_b("Inputs",  80,10, 0x404040);
                field_146289_q.func_78276_b("Outputs", 160,10, 0x404040);
                field_146289_q.func_78276_b("Config",  163,55, 0x111111);
                break;
        }
        // Drawn on every tab, after the tab-specific labels.
        field_146289_q.func_78276_b("Inventory", 40,134,0x404040);
    }
}
