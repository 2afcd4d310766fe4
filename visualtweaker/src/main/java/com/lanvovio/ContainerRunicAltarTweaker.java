/*
 * Runic altar editor with nine inputs and the output at index 9. Slots 0 to 7 circle slot 8 at
 * (114,56) clockwise from the top: 32 pixels out on the axes and 22 on both axes for the
 * diagonals. The output sits to the upper right.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;

public class ContainerRunicAltarTweaker extends ContainerVTweaker {
    public ContainerRunicAltarTweaker(EntityPlayer player) {
        super(player, "VTRunicAltar", 10, 9);
        func_75146_a(new Slot(inv, 0, 114, 24));
        func_75146_a(new Slot(inv, 1, 136, 34));
        func_75146_a(new Slot(inv, 2, 146, 56));
        func_75146_a(new Slot(inv, 3, 136, 78));
        func_75146_a(new Slot(inv, 4, 114, 88));
        func_75146_a(new Slot(inv, 5, 92, 78));
        func_75146_a(new Slot(inv, 6, 82, 56));
        func_75146_a(new Slot(inv, 7, 92, 34));
        func_75146_a(new Slot(inv, 8, 114, 56));
        func_75146_a(new Slot(inv, 9, 190, 38));
        bindPlayerInventory(player);
    }
}
