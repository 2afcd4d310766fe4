// Stand-in for Minecraft 1.7.10 (the game): a chat command.
package net.minecraft.command;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase {
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public abstract void func_71515_b(ICommandSender sender, String[] args);

    public List<String> func_71514_a() {
        return null;
    }

    public int func_82362_a() {
        return 4;
    }

    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    /** The online player of that name, or PlayerNotFoundException. */
    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        // Unlike the game, target selectors such as @p are not matched; only player names are.
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server != null) {
            for (Object o : server.func_71203_ab().field_72404_b) {
                EntityPlayerMP p = (EntityPlayerMP) o;
                if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
            }
        }
        throw new PlayerNotFoundException();
    }
}
