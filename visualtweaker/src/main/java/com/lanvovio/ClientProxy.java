/*
 * Client-side proxy that keeps two flags about the connected server and runs queued work on the
 * client thread. handleServerSync and handleOpenGui wrap their updates in Runnables on
 * CLIENT_TASKS. onClientTick drains that queue at the END phase of each client tick, then opens
 * GuiVTweaker if VisualTweakerMod.openGuiNextTick is set. Connect and disconnect events clear both
 * flags, and disconnect also schedules a reload of templates from disk.
 */
package com.lanvovio;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;

public class ClientProxy extends CommonProxy {
    /**
     * CommandVTweaker reads this to choose between asking the server and opening the GUI locally.
     * It becomes true only once a sync or open-GUI task has run since the last connect or
     * disconnect.
     */
    public static boolean serverHasMod = false;
    public static boolean canEditServer = false;
    
    /**
     * Concurrent so callers on any thread can add tasks while onClientTick polls them.
     */
    private static final ConcurrentLinkedQueue<Runnable> CLIENT_TASKS = new ConcurrentLinkedQueue<Runnable>();

    @Override
    public void registerRenderInfo() {}

    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);
        ClientCommandHandler.instance.func_71560_a(new CommandVTweaker());
        FMLCommonHandler.instance().bus().register(this);
    }

    @Override
    public void scheduleClientTask(Runnable task) {
        // ConcurrentLinkedQueue throws on null elements, so null tasks are ignored instead.
        if (task != null) {
            CLIENT_TASKS.add(task);
        }
    }

    @Override
    public void handleServerSync(final boolean canEdit, final String templatesJson) {
        scheduleClientTask(new Runnable() {
            @Override
            public void run() {
                serverHasMod = true;
                canEditServer = canEdit;
                // A null or empty payload leaves the loaded templates in place, and only the flags
                // change.
                if (templatesJson != null && !templatesJson.isEmpty()) {
                    CustomTemplateManager.loadFromJsonString(templatesJson);
                }
            }
        });
    }

    @Override
    public void handleOpenGui(final boolean canEdit, final String templatesJson) {
        scheduleClientTask(new Runnable() {
            @Override
            public void run() {
                serverHasMod = true;
                canEditServer = canEdit;
                if (templatesJson != null && !templatesJson.isEmpty()) {
                    CustomTemplateManager.loadFromJsonString(templatesJson);
                }
                // Set inside the task, after the templates load, so the flag check later in the
                // same onClientTick call opens the GUI with the new templates.
                VisualTweakerMod.openGuiNextTick = true;
            }
        });
    }

    @SubscribeEvent
    public void onClientConnected(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        // Cleared on connect so that a server which never syncs is treated as lacking the mod.
        serverHasMod = false;
        canEditServer = false;
    }

    @SubscribeEvent
    public void onClientDisconnected(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        serverHasMod = false;
        canEditServer = false;
        // revert to disk templates
        scheduleClientTask(new Runnable() {
            public void run() {
                CustomTemplateManager.loadFromDisk();
            }
        });
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        
        Runnable task;
        // Tasks run before the GUI flag check, so an open request queued this tick is handled in
        // this same END phase. Tasks added while draining also run here.
        while ((task = CLIENT_TASKS.poll()) != null) {
            task.run();
        }

        if (VisualTweakerMod.openGuiNextTick) {
            // The flag is cleared before the null checks, so if mc or field_71439_g is null the
            // request is not retried on a later tick.
            VisualTweakerMod.openGuiNextTick = false;
            Minecraft mc = Minecraft.func_71410_x();
            if (mc != null && mc.field_71439_g != null) {
                mc.func_147108_a(new GuiVTweaker(mc.field_71439_g));
            }
        }
    }
}
