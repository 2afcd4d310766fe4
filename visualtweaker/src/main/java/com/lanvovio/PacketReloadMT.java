/*
 * Empty message asking the server to run the mt reload command. The handler defers the work
 * through scheduleServerTask. The task then stops if no player is attached, sends a refusal when
 * CommonProxy.canPlayerEdit rejects the player, and otherwise issues the command as that player.
 */
package com.lanvovio;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

public class PacketReloadMT implements IMessage {
    /**
     * Carries no payload, so both byte methods do nothing.
     */
    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<PacketReloadMT, IMessage> {
        @Override
        public IMessage onMessage(PacketReloadMT message, MessageContext ctx) {
            // The player is read in the handler and held in a final local so the deferred task can
            // use it.
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            VisualTweakerMod.proxy.scheduleServerTask(new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }
                    if (!CommonProxy.canPlayerEdit(player)) {
                        player.func_145747_a(new ChatComponentText("\u00a7c[VisualTweaker] Permission denied."));
                        return;
                    }
                    MinecraftServer server = MinecraftServer.func_71276_C();
                    // When no server instance is returned, the request is dropped without a
                    // message.
                    if (server != null) {
                        // Run the reload command as the requesting player
                        server.func_71187_D().func_71556_a(player, "mt reload");
                    }
                }
            });
            return null;
        }
    }
}
