/*
 * Two-slot furnace editor: input at slot 0 and output at slot 1, placed 60 pixels to its right,
 * above the default player inventory.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;

public class ContainerFurnaceTweaker extends ContainerVTweaker {
    public ContainerFurnaceTweaker(EntityPlayer player) {
        super(player, "VTFurnace", 2, 1);
        func_75146_a(new Slot(inv, 0, 116, 50));
        func_75146_a(new Slot(inv, 1, 176, 50));
        bindPlayerInventory(player);
    }
}
