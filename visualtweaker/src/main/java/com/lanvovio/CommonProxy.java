/*
 * Shared proxy that queues work for the server thread, decides which players may edit, and pushes
 * template JSON to clients. Tasks added with scheduleServerTask run in order at the END phase of
 * each server tick. The client-facing hooks are empty here and overridden by ClientProxy. Each
 * player gets a PacketServerSync with their own edit flag on login, and broadcastTemplatesToAll
 * does the same for every player in the server's list.
 */
package com.lanvovio;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class CommonProxy {
    /**
     * Concurrent so tasks can be added from any thread while onServerTick drains the queue.
     */
    private static final ConcurrentLinkedQueue<Runnable> SERVER_TASKS = new ConcurrentLinkedQueue<Runnable>();

    public void preInit(FMLPreInitializationEvent event) {}

    public void registerRenderInfo() {}

    public void init(FMLInitializationEvent event) {
        FMLCommonHandler.instance().bus().register(this);
    }

    public void scheduleServerTask(Runnable task) {
        // Null is skipped because ConcurrentLinkedQueue throws on null elements.
        if (task != null) {
            SERVER_TASKS.add(task);
        }
    }

    public void scheduleClientTask(Runnable task) {
        // no-op on server
    }

    public void handleServerSync(boolean canEdit, String templatesJson) {}

    public void handleOpenGui(boolean canEdit, String templatesJson) {}

    /** Check if the player is allowed to edit the server's ZenScripts: singleplayer owner, op, or permission level 2. */
    public static boolean canPlayerEdit(EntityPlayerMP player) {
        // A null player or no running server means no edit rights. The three checks below are
        // tried in order, and the first match returns true.
        if (player == null) return false;
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) return false;
        // Owner check (integrated server)
        if (server.func_71264_H() && player.func_70005_c_().equalsIgnoreCase(server.func_71214_G())) {
            return true;
        }
        // OP check (server operator list)
        if (server.func_71203_ab().func_152596_g(player.func_146103_bH())) {
            return true;
        }
        // Permission level check (level 2)
        if (player.func_70003_b(2, "vtweaker")) {
            return true;
        }
        return false;
    }

    /** Broadcast template syncs to all players based on their permission level. */
    public static void broadcastTemplatesToAll() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.func_71203_ab() == null) return;
        // The JSON is built once and shared by every packet, while canEdit is computed per player
        // so each client receives its own flag.
        String json = CustomTemplateManager.toJson();
        List players = server.func_71203_ab().field_72404_b;
        for (Object o : players) {
            // The list is raw, so each element is cast to EntityPlayerMP.
            EntityPlayerMP p = (EntityPlayerMP) o;
            boolean canEdit = canPlayerEdit(p);
            VisualTweakerMod.network.sendTo(new PacketServerSync(canEdit, json), p);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) event.player;
            boolean canEdit = canPlayerEdit(mp);
            // Templates are serialised again for each login rather than cached.
            VisualTweakerMod.network.sendTo(new PacketServerSync(canEdit, CustomTemplateManager.toJson()), mp);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Runnable task;
        // Polls until the queue is empty, so tasks queued while draining also run in this tick.
        while ((task = SERVER_TASKS.poll()) != null) {
            task.run();
        }
    }
}
