package com.lanvovio;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.Loader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.input.Keyboard;

/** Plays the game's part for the tests: a fresh game folder, the mod loaded by the stand-in, players, ticks and clicks. */
final class Game {
    static final Item IRON = register("minecraft:iron_ingot", new Item());
    static final Item GOLD = register("minecraft:gold_ingot", new Item());
    static final Item STICK = register("minecraft:stick", new Item());
    static final Item DYE = register("minecraft:dye", new Item().func_77627_a(true));

    private static Item register(String name, Item item) {
        Item.field_150901_e.func_82595_a(name, item);
        return item;
    }

    static Minecraft mc() {
        return Minecraft.func_71410_x();
    }

    static MinecraftServer server() {
        return MinecraftServer.func_71276_C();
    }

    /** A new game folder and a client with the mod loaded, playing as this player with iron, gold, sticks and dye. */
    static EntityPlayerMP client(String name) throws Exception {
        delete(new File("scripts"));
        delete(new File("config"));
        return restart(name);
    }

    /** Starts the game again in the same folder. */
    static EntityPlayerMP restart(String name) throws Exception {
        Loader.reset();
        // A new game starts with the mod's static state as a fresh JVM has it.
        VisualTweakerMod.openGuiNextTick = false;
        ClientProxy.serverHasMod = false;
        ClientProxy.canEditServer = false;
        Loader.load(VisualTweakerMod.class, true);
        EntityPlayerMP p = player(name);
        p.field_71071_by.func_70299_a(0, new ItemStack(IRON, 10, 0));
        p.field_71071_by.func_70299_a(1, new ItemStack(GOLD, 5, 0));
        p.field_71071_by.func_70299_a(2, new ItemStack(STICK, 64, 0));
        p.field_71071_by.func_70299_a(3, new ItemStack(DYE, 3, 4));
        mc().field_71439_g = p;
        return p;
    }

    static EntityPlayerMP player(String name) {
        return new EntityPlayerMP(new GameProfile(UUID.randomUUID(), name));
    }

    /** A new game whose client is on a server without the mod, with the editor opened locally. */
    static EntityPlayerMP localEditor(String name) throws Exception {
        EntityPlayerMP p = client(name);
        mc().joinServer();
        openEditor();
        return p;
    }

    /** The client joins a singleplayer world of its own. */
    static void singleplayer() {
        MinecraftServer.start(true, mc().field_71439_g.func_70005_c_());
        mc().joinServer();
        tick();
    }

    /** The client joins a dedicated server with the mod, as an op or not. */
    static void dedicated(boolean op) {
        MinecraftServer.start(false, null);
        if (op) server().func_71203_ab().func_152605_a(mc().field_71439_g.func_146103_bH());
        mc().joinServer();
        tick();
    }

    static void tick() {
        if (server() != null) server().tick();
        mc().runTick();
    }

    static GuiScreen screen() {
        return mc().field_71462_r;
    }

    /** Types /vtweaker and ticks until the editor is open. */
    static GuiVTweaker openEditor() {
        mc().typeChat("/vtweaker");
        tick();
        return (GuiVTweaker) screen();
    }

    static GuiButton button(String label) {
        for (GuiButton b : screen().buttons()) {
            if (b.field_146126_j.equals(label)) return b;
        }
        throw new AssertionError("no button " + label);
    }

    static void press(String label) {
        GuiButton b = button(label);
        screen().pressMouse(b.field_146128_h + 1, b.field_146129_i + 1, 0);
    }

    static Slot slot(int number) {
        return ((GuiContainer) screen()).field_147002_h.field_75151_b.get(number);
    }

    static void click(Slot s, int button) {
        int[] at = ((GuiContainer) screen()).slotCentre(s);
        screen().pressMouse(at[0], at[1], button);
    }

    /** The container slot showing this player inventory index. */
    static Slot inventorySlot(int index) {
        for (Slot s : ((GuiContainer) screen()).field_147002_h.field_75151_b) {
            if (s.field_75224_c == mc().field_71439_g.field_71071_by && s.func_75211_c() != null
                    && s.func_75211_c() == mc().field_71439_g.field_71071_by.func_70301_a(index)) return s;
        }
        throw new AssertionError("no inventory slot " + index);
    }

    /** Picks up a copy of the inventory stack and clicks it into each ghost slot, as a player does. */
    static void put(int inventoryIndex, int... ghostSlots) {
        click(inventorySlot(inventoryIndex), 0);
        for (int g : ghostSlots) click(slot(g), 0);
    }

    /** Clicks a point of the open window, given relative to its top-left corner, as a player does. */
    static void clickAt(int relX, int relY) {
        Slot first = slot(0);
        int[] at = ((GuiContainer) screen()).slotCentre(first);
        screen().pressMouse(at[0] - 8 - first.field_75223_e + relX, at[1] - 8 - first.field_75221_f + relY, 0);
    }

    /** Clicks into the text field at that point of the window and types the text after what it holds. */
    static void typeInto(int relX, int relY, String text) {
        clickAt(relX, relY);
        type(text);
    }

    static ItemStack ghost(int number) {
        return slot(number).func_75211_c();
    }

    /** Draws the screen with the mouse there and tells whether the font renderer drew this text. */
    static boolean drew(String text, int mouseX, int mouseY) {
        screen().draw(mouseX, mouseY);
        return mc().field_71466_p.drawn.contains(text);
    }

    static String lastChat() {
        java.util.List<String> chat = mc().field_71439_g.chat;
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }

    static String script() throws Exception {
        File f = new File("scripts", "VisualTweakerGUI.zs");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    static String templatesFile() throws Exception {
        return new String(Files.readAllBytes(new File("config/VisualTweaker/templates.json").toPath()), StandardCharsets.UTF_8);
    }

    static void type(String text) {
        for (char c : text.toCharArray()) screen().typeKey(c, c == '\b' ? Keyboard.KEY_BACK : 0);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
