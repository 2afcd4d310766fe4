/*
 * Carries a generated script block and an optional description from a client to the server, which
 * appends the block to the script file through ScriptGenerator.appendRawScript. Both strings use
 * the PacketUtils length-prefixed format, with the script first. The handler only captures the
 * sender and schedules a task. That task checks, in order, for a missing player, for edit
 * permission via CommonProxy.canPlayerEdit, and for a blank script. It stops with a reply at the
 * first failed check, before any file write.
 */
package com.lanvovio;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class PacketWriteScript implements IMessage {
    public String scriptBlock;
    public String description;

    public PacketWriteScript() {
    }

    public PacketWriteScript(String scriptBlock, String description) {
        this.scriptBlock = scriptBlock;
        this.description = description;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        scriptBlock = PacketUtils.readLongString(buf);
        description = PacketUtils.readLongString(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketUtils.writeLongString(buf, scriptBlock);
        PacketUtils.writeLongString(buf, description);
    }

    public static class Handler implements IMessageHandler<PacketWriteScript, IMessage> {
        @Override
        public IMessage onMessage(final PacketWriteScript message, MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

            VisualTweakerMod.proxy.scheduleServerTask(new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }

                    if (!CommonProxy.canPlayerEdit(player)) {
                        player.func_145747_a(new ChatComponentText("§c[VisualTweaker] Permission denied."));
                        return;
                    }

                    // A null, empty or whitespace-only block stops here with a reply, and nothing
                    // is appended.
                    if (message.scriptBlock == null || message.scriptBlock.trim().isEmpty()) {
                        player.func_145747_a(new ChatComponentText("§c[VisualTweaker] Empty script ignored."));
                        return;
                    }

                    // A false result means appendRawScript caught an IOException; the failure
                    // reply is sent and nothing is logged to the console.
                    if (!ScriptGenerator.appendRawScript(message.scriptBlock)) {
                        player.func_145747_a(new ChatComponentText("§c[VisualTweaker] Could not write the script file."));
                        return;
                    }

                    // A null or empty description falls back to the default text, which is used
                    // for both the console line and the reply.
                    String desc = (message.description != null && !message.description.isEmpty()) ? message.description : "Recipe written.";
                    System.out.println("[VisualTweaker] " + player.func_70005_c_() + " wrote script: " + desc);
                    player.func_145747_a(new ChatComponentText("§a[VisualTweaker] [Server] " + desc));
                }
            });

            return null;
        }
    }
}
