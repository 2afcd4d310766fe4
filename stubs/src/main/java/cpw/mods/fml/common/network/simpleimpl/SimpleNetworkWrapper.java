// Stand-in for FML (the game's mod loader): a loop-back channel in one JVM. Each send writes the message
// to bytes, reads a fresh copy and hands it to the handler registered for the other side.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;

public class SimpleNetworkWrapper {
    private final Map<Class<?>, IMessageHandler> serverHandlers = new HashMap<Class<?>, IMessageHandler>();
    private final Map<Class<?>, IMessageHandler> clientHandlers = new HashMap<Class<?>, IMessageHandler>();

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int id, Side side) {
        try {
            (side == Side.SERVER ? serverHandlers : clientHandlers).put(message, handler.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** From this JVM's client player to the running server; with no server (one without the mod) it goes nowhere. */
    public void sendToServer(IMessage message) {
        if (MinecraftServer.func_71276_C() != null) {
            EntityPlayerMP sender = (EntityPlayerMP) Minecraft.func_71410_x().field_71439_g;
            deliver(serverHandlers, message, new MessageContext(new NetHandlerPlayServer(sender)));
        }
    }

    /** Reaches the client handler for this JVM's client player; for any other player it is kept in its inbox. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        if (player == Minecraft.func_71410_x().field_71439_g) {
            deliver(clientHandlers, message, new MessageContext(null));
        } else {
            player.inbox.add(copy(message));
        }
    }

    private void deliver(Map<Class<?>, IMessageHandler> handlers, IMessage message, MessageContext ctx) {
        IMessageHandler handler = handlers.get(message.getClass());
        if (handler != null) {
            handler.onMessage(copy(message), ctx);
        }
    }

    private static IMessage copy(IMessage message) {
        try {
            ByteBuf buf = Unpooled.buffer();
            message.toBytes(buf);
            IMessage copy = message.getClass().newInstance();
            copy.fromBytes(buf);
            return copy;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
