/*
 * Crucible editor with one input at slot 0 and the output at slot 1, 40 pixels directly below it.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;

public class ContainerThaumCrucibleTweaker extends ContainerVTweaker {
    public ContainerThaumCrucibleTweaker(EntityPlayer player) {
        super(player, "VTThaumCrucible", 2, 1);
        func_75146_a(new Slot(inv, 0, 96, 42));
        func_75146_a(new Slot(inv, 1, 96, 82));
        bindPlayerInventory(player);
    }
}
