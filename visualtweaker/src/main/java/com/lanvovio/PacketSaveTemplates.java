/*
 * Carries a JSON string of custom editor templates from a client to the server, where it replaces
 * the server's templates, saves them to disk and pushes them to all clients. The payload is one
 * length-prefixed UTF-8 string, written and read by PacketUtils. The handler does no work itself:
 * it schedules a task through the proxy, and that task checks the sender's permission before
 * touching CustomTemplateManager.
 */
package com.lanvovio;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class PacketSaveTemplates implements IMessage {
    public String templatesJson;

    public PacketSaveTemplates() {
    }

    public PacketSaveTemplates(String templatesJson) {
        this.templatesJson = templatesJson;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        templatesJson = PacketUtils.readLongString(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketUtils.writeLongString(buf, templatesJson);
    }

    public static class Handler implements IMessageHandler<PacketSaveTemplates, IMessage> {
        @Override
        public IMessage onMessage(final PacketSaveTemplates message, MessageContext ctx) {
            // The sender is captured into a final local because the scheduled task runs later and
            // cannot reach ctx.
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

                    // saveToDisk and broadcastTemplatesToAll run only when loadFromJsonString
                    // returns true, so rejected JSON is neither saved nor broadcast.
                    boolean ok = CustomTemplateManager.loadFromJsonString(message.templatesJson);
                    if (ok) {
                        CustomTemplateManager.saveToDisk();
                        CommonProxy.broadcastTemplatesToAll();
                        player.func_145747_a(new ChatComponentText("§a[VisualTweaker] [Server] Custom editors saved & synced."));
                    } else {
                        player.func_145747_a(new ChatComponentText("§c[VisualTweaker] Invalid custom editor data."));
                    }
                }
            });

            // Returning null sends no reply packet; the result reaches the player only as the
            // ChatComponentText sent inside the task.
            return null;
        }
    }
}
