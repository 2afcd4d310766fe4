/*
 * Message carrying an edit-permission flag and the template list as JSON; the handler hands both
 * values to the proxy's handleOpenGui.
 */
package com.lanvovio;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class PacketOpenGui implements IMessage {
    public boolean canEdit;
    public String templatesJson;

    public PacketOpenGui() {}

    public PacketOpenGui(boolean canEdit, String templatesJson) {
        this.canEdit = canEdit;
        this.templatesJson = templatesJson;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        canEdit = buf.readBoolean();
        // Reads in the same order toBytes writes: the boolean first, then the long string through
        // PacketUtils.
        templatesJson = PacketUtils.readLongString(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(canEdit);
        PacketUtils.writeLongString(buf, templatesJson);
    }

    public static class Handler implements IMessageHandler<PacketOpenGui, IMessage> {
        @Override
        public IMessage onMessage(PacketOpenGui message, MessageContext ctx) {
            VisualTweakerMod.proxy.handleOpenGui(message.canEdit, message.templatesJson);
            // No reply message is sent.
            return null;
        }
    }
}
