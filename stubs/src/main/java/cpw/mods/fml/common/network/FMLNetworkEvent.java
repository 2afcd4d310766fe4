// Stand-in for FML (the game's mod loader): the client's connection events.
package cpw.mods.fml.common.network;

public class FMLNetworkEvent {
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
    }

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
