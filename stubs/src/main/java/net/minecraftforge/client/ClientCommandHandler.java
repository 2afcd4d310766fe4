// Stand-in for Forge (the game's mod API): the client's own commands. A line it does not know is left
// for the server (returns 0 without a word).
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler extends CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    @Override
    public int func_71556_a(ICommandSender sender, String line) {
        if (!commands.containsKey(line.trim().replaceFirst("^/", "").split(" +")[0])) return 0;
        return super.func_71556_a(sender, line);
    }
}
