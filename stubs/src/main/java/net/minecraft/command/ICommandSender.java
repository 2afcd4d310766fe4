// Stand-in for Minecraft 1.7.10 (the game): whoever runs a command.
package net.minecraft.command;

import net.minecraft.util.ChatComponentText;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(ChatComponentText message);

    boolean func_70003_b(int level, String command);
}
