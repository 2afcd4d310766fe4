// Stand-in for FML (the game's mod loader): the lifecycle event the loader passes to the mod.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
