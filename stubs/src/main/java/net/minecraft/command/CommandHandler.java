// Stand-in for Minecraft 1.7.10 (the game): the registered commands and how a typed line runs.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ChatComponentText;

public class CommandHandler {
    public final Map<String, CommandBase> commands = new HashMap<String, CommandBase>();

    public CommandBase func_71560_a(CommandBase command) {
        commands.put(command.func_71517_b(), command);
        if (command.func_71514_a() != null) {
            for (String alias : command.func_71514_a()) commands.put(alias, command);
        }
        return command;
    }

    /** Runs "name args…" (a leading slash is dropped) as the sender; returns 1 when it ran. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("\u00a7cUnknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("\u00a7cYou do not have permission to use this command."));
            return 0;
        }
        try {
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7c" + e.getMessage()));
            return 0;
        }
    }
}
