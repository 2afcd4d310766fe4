/*
 * Client-side /vtweaker command, alias /vt, that opens the editor either through the server or
 * locally, depending on ClientProxy.serverHasMod.
 */
package com.lanvovio;

import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class CommandVTweaker extends CommandBase {
    public String func_71517_b() {
        return "vtweaker";
    }
    public List<String> func_71514_a() {
        return Arrays.asList("vt");
    }
    public String func_71518_a(ICommandSender sender) {
        return "/vtweaker - Opens Visual Tweaker GUI";
    }
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }
    public int func_82362_a() {
        // Zero here, where the server-side command returns level 2.
        return 0;
    }
    public void func_71515_b(ICommandSender sender, String[] args) {
        // With a synced server the open is requested with PacketRequestOpenGui. Otherwise the flag
        // is consumed by ClientProxy.onClientTick at the end of the next client tick.
        if (ClientProxy.serverHasMod) {
            VisualTweakerMod.network.sendToServer(new PacketRequestOpenGui());
        } else {
            // Singleplayer / no mod on server — open locally
            VisualTweakerMod.openGuiNextTick = true;
        }
    }
}
