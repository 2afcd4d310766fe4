/*
 * Editor container whose ghost slots and layout come from a CustomEditorTemplate. The canvas size
 * is clamped, and the GUI size, button row, divider and player-inventory position are all derived
 * from it. Template slot positions are offset from canvas to GUI coordinates. Output slots are
 * those whose template role is ROLE_OUTPUT.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;

public class ContainerCustomTweaker extends ContainerVTweaker {
    private final CustomEditorTemplate template;
    public final int canvasWidth;
    public final int canvasHeight;
    public final int guiWidth;
    public final int guiHeight;
    public final int buttonsY;
    public final int dividerY;
    public final int invX;
    public final int invY;
    
    public ContainerCustomTweaker(EntityPlayer player, CustomEditorTemplate template) {
        // With no template there are zero ghost slots, and -1 means no index matches the base
        // output test.
        super(player, "VTCustom", template == null ? 0 : template.slots.size(), -1);
        this.template = template;
        // A zero or negative size falls back to 176 by 110. Otherwise width is clamped to 90..360
        // and height to 72..220.
        this.canvasWidth = template != null && template.canvasWidth > 0 ? Math.max(90, Math.min(360, template.canvasWidth)) : 176;
        this.canvasHeight = template != null && template.canvasHeight > 0 ? Math.max(72, Math.min(220, template.canvasHeight)) : 110;
        // Example: width 400 and height 50 clamp to 360 and 72, giving guiWidth 440, buttonsY 95,
        // dividerY 113, invY 126, guiHeight 246 and invX 82 + 93 = 175. The default size gives
        // invY 164, the same as the base layout.
        this.guiWidth = Math.max(254, 74 + canvasWidth + 6);
        this.buttonsY = 22 + canvasHeight + 1;
        this.dividerY = buttonsY + 18;
        this.invY = dividerY + 13;
        this.guiHeight = Math.max(246, invY + 82);
        this.invX = 82 + Math.max(0, (guiWidth - 254) / 2);

        // place ghost slots according to template coordinates (canvas-relative)
        if (template != null) {
            for (int i = 0; i < template.slots.size(); i++) {
                CustomEditorTemplate.CustomSlotDef def = template.slots.get(i);
                // offset from the GUI origin to the canvas origin
                this.func_75146_a(new Slot(inv, i, 74 + def.x, 22 + def.y));
            }
        }
        // Ghost slots must be added before the player inventory, because ContainerVTweaker treats
        // the first ghostSlotCount container slots as ghost slots.
        bindPlayerInventory(player, invX, invY);
    }

    @Override
    public boolean isSlotOutput(int slotId) {
        // Replaces the single-index test so that any number of template slots can be outputs.
        if (template == null || slotId < 0 || slotId >= template.slots.size()) return false;
        return template.slots.get(slotId).role == CustomEditorTemplate.CustomSlotDef.ROLE_OUTPUT;
    }
    
}
