/*
 * Empty message asking the server for the editor. The deferred task applies the same permission
 * check as the reload message and, if it passes, answers with a PacketOpenGui holding canEdit true
 * and the current templates as JSON.
 */
package com.lanvovio;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class PacketRequestOpenGui implements IMessage {
    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<PacketRequestOpenGui, IMessage> {
        @Override
        public IMessage onMessage(PacketRequestOpenGui message, MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            VisualTweakerMod.proxy.scheduleServerTask(new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }
                    if (!CommonProxy.canPlayerEdit(player)) {
                        player.func_145747_a(new ChatComponentText("\u00a7c[VisualTweaker] Operator (OP) permission is required on this server."));
                        return;
                    }
                    // canEdit is the constant true because refused players have already returned
                    // above, and the template list is serialized at send time, so the reply holds
                    // the server's list as it stands then.
                    VisualTweakerMod.network.sendTo(new PacketOpenGui(true, CustomTemplateManager.toJson()), player);
                }
            });
            return null;
        }
    }
}
