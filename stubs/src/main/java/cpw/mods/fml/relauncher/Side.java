// Stand-in for FML (the game's mod loader): the two sides of the game.
package cpw.mods.fml.relauncher;

public enum Side { CLIENT, SERVER }
