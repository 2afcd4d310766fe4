/*
 * Server-side /vtweaker command, alias /vt, that sends a PacketOpenGui carrying the current
 * templates as JSON to one player. Player senders must pass CommonProxy.canPlayerEdit, while
 * senders of any other type pass without a check. The target is the named player, or else the
 * sender itself when it is a player.
 */
package com.lanvovio;

import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class CommandVTweakerServer extends CommandBase {
    public String func_71517_b() {
        return "vtweaker";
    }
    public List<String> func_71514_a() {
        return Arrays.asList("vt");
    }
    public String func_71518_a(ICommandSender sender) {
        return "/vtweaker [player] - Opens Visual Tweaker GUI";
    }
    public int func_82362_a() {
        return 2; // OP level 2
    }
    public boolean func_71519_b(ICommandSender sender) {
        // if sender is a player, allow only if they may edit
        if (sender instanceof EntityPlayerMP) {
            return CommonProxy.canPlayerEdit((EntityPlayerMP) sender);
        }
        return true;
    }
    public void func_71515_b(ICommandSender sender, String[] args) {
        EntityPlayerMP target = null;
        // Only args[0] is read, and further arguments are ignored. With no argument, a sender that
        // is not a player has no target and gets the usage message.
        if (args.length >= 1) {
            target = func_82359_c(sender, args[0]);
        } else if (sender instanceof EntityPlayerMP) {
            target = (EntityPlayerMP) sender;
        }
        if (target == null) {
            sender.func_145747_a(new ChatComponentText("\u00A7cUsage: /vtweaker <player>"));
            return;
        }
        // The edit flag is always sent as true, whatever the target's own canPlayerEdit result
        // would be, unlike the sync packets built in CommonProxy.
        VisualTweakerMod.network.sendTo(new PacketOpenGui(true, CustomTemplateManager.toJson()), target);
    }
}
