// Stand-in for Minecraft 1.7.10 (the game): the server, singleplayer (with its owner) or dedicated. It is
// also the console, a command sender printing to stdout. start, login, logout and tick are the host's.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatComponentText;

public class MinecraftServer implements ICommandSender {
    private static MinecraftServer current;
    private final boolean singleplayer;
    private final String owner;
    private final ServerConfigurationManager configManager = new ServerConfigurationManager();
    private final CommandHandler commandManager = new CommandHandler();

    private MinecraftServer(boolean singleplayer, String owner) {
        this.singleplayer = singleplayer;
        this.owner = owner;
    }

    /** The running server, or null when none runs here (the client is on a server without the mod). */
    public static MinecraftServer func_71276_C() {
        return current;
    }

    public boolean func_71264_H() {
        return singleplayer;
    }

    public String func_71214_G() {
        return owner;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configManager;
    }

    public CommandHandler func_71187_D() {
        return commandManager;
    }

    public String func_70005_c_() {
        return "Server";
    }

    public void func_145747_a(ChatComponentText message) {
        System.out.println(message.func_150260_c());
    }

    public boolean func_70003_b(int level, String command) {
        return true;
    }

    /** Starts a server (owner is the singleplayer world's player, null when dedicated) and tells the mods. */
    public static MinecraftServer start(boolean singleplayer, String owner) {
        current = new MinecraftServer(singleplayer, owner);
        Loader.post(new FMLServerStartingEvent(current));
        return current;
    }

    public static void stop() {
        current = null;
    }

    public void login(EntityPlayerMP player) {
        configManager.field_72404_b.add(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(EntityPlayerMP player) {
        configManager.field_72404_b.remove(player);
    }

    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
