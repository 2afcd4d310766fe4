package example;

import com.lanvovio.VisualTweakerMod;
import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.Loader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

/**
 * Plays the game's part in the stand-in game: a singleplayer world with the mod, /vtweaker, a shaped
 * recipe clicked together in the editor and written through the server.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Item planks = new Item();
        Item stick = new Item();
        Item pickaxe = new Item();
        Item.field_150901_e.func_82595_a("minecraft:planks", planks);
        Item.field_150901_e.func_82595_a("minecraft:stick", stick);
        Item.field_150901_e.func_82595_a("minecraft:wooden_pickaxe", pickaxe);

        Loader.load(VisualTweakerMod.class, true);
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerMP steve = new EntityPlayerMP(new GameProfile(UUID.randomUUID(), "Steve"));
        steve.field_71071_by.func_70299_a(0, new ItemStack(planks, 64, 0));
        steve.field_71071_by.func_70299_a(1, new ItemStack(stick, 16, 0));
        steve.field_71071_by.func_70299_a(2, new ItemStack(pickaxe, 1, 0));
        mc.field_71439_g = steve;
        MinecraftServer server = MinecraftServer.start(true, "Steve");
        mc.joinServer();

        mc.typeChat("/vtweaker");
        while (!(mc.field_71462_r instanceof GuiContainer)) {
            server.tick();
            mc.runTick();
        }
        GuiContainer gui = (GuiContainer) mc.field_71462_r;

        // Planks across the top row, sticks down the middle, the pickaxe as the output.
        click(gui, 37, 0);
        click(gui, 0, 0);
        click(gui, 1, 0);
        click(gui, 2, 0);
        click(gui, 38, 1);
        click(gui, 4, 0);
        click(gui, 7, 0);
        click(gui, 39, 0);
        click(gui, 9, 0);
        for (GuiButton b : gui.buttons()) {
            if (b.field_146126_j.equals("Shaped")) gui.pressMouse(b.field_146128_h + 1, b.field_146129_i + 1, 0);
        }
        server.tick();
        mc.runTick();

        for (String line : steve.chat) System.out.println(line);
        System.out.print(new String(Files.readAllBytes(new File("scripts", "VisualTweakerGUI.zs").toPath()), StandardCharsets.UTF_8));
    }

    /** Clicks a slot of the open editor: 0-9 the crafting grid and output, 37-45 the hotbar. */
    private static void click(GuiContainer gui, int slotNumber, int button) {
        Slot slot = gui.field_147002_h.field_75151_b.get(slotNumber);
        int[] at = gui.slotCentre(slot);
        gui.pressMouse(at[0], at[1], button);
    }
}
