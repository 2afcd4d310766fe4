// Stand-in for Minecraft 1.7.10 (the game): the client, its player and its screen. Nothing is drawn.
// runTick, typeChat, joinServer and leaveServer are the host's.
package net.minecraft.client;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.ClientCommandHandler;

public class Minecraft {
    private static Minecraft theMinecraft = new Minecraft();
    public EntityPlayer field_71439_g;
    public int field_71443_c = 1920;
    public int field_71440_d = 1080;
    public GuiScreen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** Closes the old screen, then sets up the new one at the scaled size (null closes). */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    public static void reset() {
        theMinecraft = new Minecraft();
    }

    public void runTick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A line typed in chat: a client command runs here, anything else goes to the server. */
    public void typeChat(String line) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (ClientCommandHandler.instance.func_71556_a(field_71439_g, line) == 0 && server != null) {
            server.func_71187_D().func_71556_a(field_71439_g, line);
        }
    }

    /** Connects to the running server, or to one without the mod when none runs here. */
    public void joinServer() {
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent());
        if (MinecraftServer.func_71276_C() != null) MinecraftServer.func_71276_C().login((EntityPlayerMP) field_71439_g);
    }

    public void leaveServer() {
        if (MinecraftServer.func_71276_C() != null) MinecraftServer.func_71276_C().logout((EntityPlayerMP) field_71439_g);
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
    }
}
