/*
 * Sends the server's edit flag and template JSON to a client, which hands both to the proxy's
 * handleServerSync. The wire format is one boolean followed by a PacketUtils length-prefixed
 * string, so fromBytes must read in the same order that toBytes writes.
 */
package com.lanvovio;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class PacketServerSync implements IMessage {
    public boolean canEdit;
    public String templatesJson;

    public PacketServerSync() {
    }

    public PacketServerSync(boolean canEdit, String templatesJson) {
        this.canEdit = canEdit;
        this.templatesJson = templatesJson;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        canEdit = buf.readBoolean();
        templatesJson = PacketUtils.readLongString(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(canEdit);
        PacketUtils.writeLongString(buf, templatesJson);
    }

    public static class Handler implements IMessageHandler<PacketServerSync, IMessage> {
        @Override
        public IMessage onMessage(PacketServerSync message, MessageContext ctx) {
            // Unlike the server-bound packets, this handler calls the proxy directly instead of
            // scheduling a task.
            VisualTweakerMod.proxy.handleServerSync(message.canEdit, message.templatesJson);
            return null;
        }
    }
}
