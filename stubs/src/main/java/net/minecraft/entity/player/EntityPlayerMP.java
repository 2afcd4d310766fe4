// Stand-in for Minecraft 1.7.10 (the game): a player on the server. In this one-JVM stand-in the same
// object is also the client's player; messages for a player with no client here wait in its inbox.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class EntityPlayerMP extends EntityPlayer {
    public final List<IMessage> inbox = new ArrayList<IMessage>();

    public EntityPlayerMP(GameProfile profile) {
        super(profile);
    }

    /** True for ops of the running server. */
    public boolean func_70003_b(int level, String command) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server != null && server.func_71203_ab().func_152596_g(func_146103_bH());
    }
}
