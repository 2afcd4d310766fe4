/*
 * Arcane editor with a 3 by 3 input grid in slots 0 to 8 on an 18-pixel pitch, and the output,
 * slot 9, below the grid.
 */
package com.lanvovio;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;

public class ContainerThaumArcaneTweaker extends ContainerVTweaker {
    public ContainerThaumArcaneTweaker(EntityPlayer player) {
        super(player, "VTThaumArcane", 10, 9);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Indices run row by row: row 1, column 2 is index 5 at (114, 46).
                func_75146_a(new Slot(inv, col + row * 3, 78 + col * 18, 28 + row * 18));
            }
        }
        func_75146_a(new Slot(inv, 9, 104, 90));
        bindPlayerInventory(player);
    }
}
