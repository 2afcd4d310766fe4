// Stand-in for Minecraft 1.7.10 (the game): a command's failure, told to its sender in red.
package net.minecraft.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }
}
