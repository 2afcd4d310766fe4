// Stand-in for FML (the game's mod loader): creates the @Mod class, injects its instance and proxy,
// and calls its @Mod.EventHandler methods. reset() starts a fresh game in the same JVM.
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.ClientCommandHandler;
import org.lwjgl.input.Keyboard;

public class Loader {
    private static final List<Object> MODS = new ArrayList<Object>();

    /** Loads the mod as FML does: client is true on a client or in singleplayer, false on a dedicated server. */
    public static void load(Class<?> modClass, boolean client) throws Exception {
        Object mod = modClass.newInstance();
        for (Field f : modClass.getDeclaredFields()) {
            if (f.isAnnotationPresent(Mod.Instance.class)) {
                f.set(mod, mod);
            }
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                f.set(mod, Class.forName(client ? proxy.clientSide() : proxy.serverSide()).newInstance());
            }
        }
        MODS.add(mod);
        post(new FMLPreInitializationEvent());
        post(new FMLInitializationEvent());
    }

    /** Calls every loaded mod's @Mod.EventHandler method that takes this event. */
    public static void post(Object event) {
        for (Object mod : MODS) {
            for (Method m : mod.getClass().getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    EventBus.invoke(m, mod, event);
                }
            }
        }
    }

    /** Forgets the mods, listeners, commands, server, client and held keys. */
    public static void reset() {
        MODS.clear();
        FMLCommonHandler.instance().bus = new EventBus();
        ClientCommandHandler.instance.commands.clear();
        MinecraftServer.stop();
        Minecraft.reset();
        Keyboard.releaseAll();
    }
}
