/*
 * Entry point of the mod. In pre-init it loads saved templates from disk, opens one
 * SimpleNetworkWrapper channel named after the mod id, registers six packet types and then runs
 * the side-specific proxy. Init adds render setup and proxy init, and server start loads the
 * templates again and registers the server command. Packet handlers reach the proxy through the
 * static field here.
 */
package com.lanvovio;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

@Mod(
        modid = VisualTweakerMod.MODID,
        name = "Visual Tweaker",
        version = "1.2",
        acceptableRemoteVersions = "*"
)
public class VisualTweakerMod {

    public static final String MODID = "visualtweaker";

    @Mod.Instance(MODID)
    public static VisualTweakerMod instance;

    /**
     * FML fills this with ClientProxy on the client and CommonProxy on a dedicated server; the
     * handlers call scheduleServerTask and handleServerSync through it.
     */
    @SidedProxy(
            clientSide = "com.lanvovio.ClientProxy",
            serverSide = "com.lanvovio.CommonProxy"
    )
    public static CommonProxy proxy;

    public static SimpleNetworkWrapper network;

    public static boolean openGuiNextTick = false;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        CustomTemplateManager.loadFromDisk();

        network = NetworkRegistry.INSTANCE.newSimpleChannel(MODID);
        // Discriminators come from registration order, 0 to 5, so both sides must register the
        // same packets in the same order; inserting one shifts every later id.
        int id = 0;
        network.registerMessage(PacketServerSync.Handler.class, PacketServerSync.class, id++, Side.CLIENT);
        network.registerMessage(PacketRequestOpenGui.Handler.class, PacketRequestOpenGui.class, id++, Side.SERVER);
        network.registerMessage(PacketOpenGui.Handler.class, PacketOpenGui.class, id++, Side.CLIENT);
        network.registerMessage(PacketWriteScript.Handler.class, PacketWriteScript.class, id++, Side.SERVER);
        network.registerMessage(PacketSaveTemplates.Handler.class, PacketSaveTemplates.class, id++, Side.SERVER);
        network.registerMessage(PacketReloadMT.Handler.class, PacketReloadMT.class, id++, Side.SERVER);

        proxy.preInit(event);

    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.registerRenderInfo();
        proxy.init(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Templates are read again at each server start, in addition to the load in pre-init.
        CustomTemplateManager.loadFromDisk();
        event.registerServerCommand(new CommandVTweakerServer());
    }
}
