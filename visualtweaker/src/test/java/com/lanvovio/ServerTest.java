/*
 * Drives the whole mod through client and server setups built by the Game helpers: loading and its
 * default templates, the client and server commands, the login sync packet, and the packets that
 * write scripts, run the MineTweaker reload and save templates. Each test calls client(name)
 * first, then optionally singleplayer() or dedicated(flag), and tick() delivers work queued for
 * later, so many checks come in pairs before and after a tick. Results are read from the open
 * screen, ClientProxy's static flags, the last chat line, the templates file and the script file.
 */
package com.lanvovio;

import static com.lanvovio.Game.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Test;

/** The mod as the stand-in game loads it, its commands, login sync and messages. */
public class ServerTest {

    @Test
    public void loadWritesDefaultTemplatesAndRegistersCommands() throws Exception {
        client("Steve");
        assertEquals(3, CustomTemplateManager.getTemplates().size());
        // Loading writes the three default templates to disk and registers /vt as a client
        // command.
        assertTrue(templatesFile().contains("\"blood_altar\""));
        assertTrue(ClientCommandHandler.instance.commands.get("vt") instanceof CommandVTweaker);

        // Server start reloads the templates from disk and registers the server command.
        try (FileWriter w = new FileWriter(new File("config/VisualTweaker/templates.json"))) {
            // The file holds one template with only an id and a name, so the reload must accept
            // sparse entries.
            w.write("[{\"id\":\"only\",\"name\":\"Only\"}]");
        }
        singleplayer();
        assertEquals("Only", CustomTemplateManager.getTemplates().get(0).name);
        // Starting the integrated server also registers the vtweaker command on the server's
        // command handler.
        assertTrue(server().func_71187_D().commands.get("vtweaker") instanceof CommandVTweakerServer);
    }

    @Test
    public void vtweakerWithoutModOnServerOpensLocallyOnNextTick() throws Exception {
        client("Steve");
        mc().joinServer();
        mc().typeChat("/vt");
        // The screen opens only on the next tick, not while the chat command is still being
        // handled.
        assertNull(screen());
        tick();
        assertTrue(screen() instanceof GuiVTweaker);
        screen().draw(0, 0);
        assertTrue(mc().field_71466_p.drawn.contains("Mode: Local"));
    }

    @Test
    public void vtweakerInSingleplayerOpensThroughTheServer() throws Exception {
        client("Steve");
        singleplayer();
        assertTrue(openEditor() != null);
        screen().draw(0, 0);
        // In singleplayer the editor reports server sync instead of local mode.
        assertTrue(mc().field_71466_p.drawn.contains("OP Synced"));
    }

    @Test
    public void vtweakerOnDedicatedServerRefusesNonOp() throws Exception {
        client("Bob");
        // Passing false leaves Bob without operator rights, which is why the command is refused
        // with a chat message and no screen.
        dedicated(false);
        assertNull(openEditor());
        assertEquals("\u00a7c[VisualTweaker] Operator (OP) permission is required on this server.", lastChat());
    }

    @Test
    public void serverCommandOpensEditorForNamedPlayer() throws Exception {
        EntityPlayerMP bob = client("Bob");
        dedicated(false);
        // The console names "bob" in lower case and Bob is still found, and the editor it opens
        // for him allows server edits and is bound to his own player entity.
        server().func_71187_D().func_71556_a(server(), "vtweaker bob");
        tick();
        assertTrue(screen() instanceof GuiVTweaker);
        assertTrue(ClientProxy.canEditServer);
        assertSame(bob, ((ContainerVTweaker) ((GuiVTweaker) screen()).field_147002_h).player);
    }

    @Test
    public void serverCommandWithoutTargetOrWithUnknownNameOrFromNonOp() throws Exception {
        client("Bob");
        dedicated(false);
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Console replies go to standard output, so it is captured and restored in the finally
        // block even if a command throws.
        System.setOut(new PrintStream(console, true));
        try {
            server().func_71187_D().func_71556_a(server(), "vtweaker");
            // "vt nobody" reaches the same command under its short name and fails on the unknown
            // player.
            server().func_71187_D().func_71556_a(server(), "vt nobody");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("\u00a7cUsage: /vtweaker <player>"));
        assertTrue(console.toString().contains("\u00a7cThat player cannot be found"));
        // A player who may not edit cannot run it, as the game refuses commands.
        server().func_71187_D().func_71556_a(mc().field_71439_g, "vtweaker bob");
        assertEquals("\u00a7cYou do not have permission to use this command.", lastChat());
        tick();
        assertNull(screen());
    }

    @Test
    public void loginSyncsEditFlagAndTemplatesToEachPlayer() throws Exception {
        client("Alice");
        // With true, Alice is an operator, so her flags come back set, while Bob, who logs in
        // afterwards, gets a sync packet with canEdit false and the current template JSON.
        dedicated(true);
        EntityPlayerMP bob = player("Bob");
        server().login(bob);
        tick();
        assertTrue(ClientProxy.serverHasMod);
        assertTrue(ClientProxy.canEditServer);
        PacketServerSync toBob = (PacketServerSync) bob.inbox.get(0);
        assertFalse(toBob.canEdit);
        assertEquals(CustomTemplateManager.toJson(), toBob.templatesJson);
    }

    @Test
    public void connectAndDisconnectResetFlagsAndDisconnectReloadsFromDisk() throws Exception {
        client("Steve");
        singleplayer();
        assertTrue(ClientProxy.serverHasMod);
        // The list is emptied so that the later count of three can only come from reloading the
        // disk file after disconnect.
        CustomTemplateManager.getTemplates().clear();
        mc().leaveServer();
        assertFalse(ClientProxy.serverHasMod);
        assertFalse(ClientProxy.canEditServer);
        tick();
        assertEquals(3, CustomTemplateManager.getTemplates().size());

        // Joining a server must reset serverHasMod even if it was left set.
        ClientProxy.serverHasMod = true;
        mc().joinServer();
        assertFalse(ClientProxy.serverHasMod);
    }

    @Test
    public void writeScriptLocallyOrThroughTheServer() throws Exception {
        localEditor("Steve");
        put(0, 0, 9);
        press("Shapeless");
        assertEquals("\u00a7a[VisualTweaker] [Local] Shapeless crafting recipe written.", lastChat());
        // In local mode the script file is written at once and a [Local] message confirms it.
        assertEquals("recipes.addShapeless(<minecraft:iron_ingot> * 10, [<minecraft:iron_ingot>]);\n\n", script());

        client("Steve");
        singleplayer();
        openEditor();
        put(0, 0, 9);
        press("Shapeless");
        // Through the server nothing is written until the packet is handled on the next tick.
        assertEquals("", script());
        tick();
        assertEquals("\u00a7a[VisualTweaker] [Server] Shapeless crafting recipe written.", lastChat());
        assertTrue(script().startsWith("recipes.addShapeless("));
    }

    @Test
    public void serverRefusesEmptyScriptAndPlayersWhoMayNotEdit() throws Exception {
        client("Steve");
        singleplayer();
        // A script of only whitespace counts as empty and is refused.
        VisualTweakerMod.network.sendToServer(new PacketWriteScript("  \n", "x"));
        tick();
        assertEquals("\u00a7c[VisualTweaker] Empty script ignored.", lastChat());

        // The console opens the editor for a non-op, but the server still checks the writer.
        client("Bob");
        dedicated(false);
        // The console may open the editor for a non-op, but the write packet is checked again on
        // the server and nothing reaches the script file.
        server().func_71187_D().func_71556_a(server(), "vtweaker Bob");
        tick();
        put(0, 0, 9);
        press("Shaped");
        tick();
        assertEquals("\u00a7c[VisualTweaker] Permission denied.", lastChat());
        assertEquals("", script());
    }

    @Test
    public void reloadMtRunsOnTheServerAsThePlayer() throws Exception {
        final StringBuilder ran = new StringBuilder();
        client("Steve");
        singleplayer();
        // A recording "mt" command takes the place of MineTweaker's so the test can see which
        // sender ran it and with what arguments.
        server().func_71187_D().func_71560_a(new CommandBase() {
            public String func_71517_b() {
                return "mt";
            }

            public boolean func_71519_b(ICommandSender sender) {
                return true;
            }

            public String func_71518_a(ICommandSender sender) {
                return "/mt";
            }

            public void func_71515_b(ICommandSender sender, String[] args) {
                ran.append(sender.func_70005_c_()).append(' ').append(String.join(" ", args));
            }
        });
        openEditor();
        press("Reload MT");
        tick();
        // The button must run "mt reload" on the server with Steve as the sender.
        assertEquals("Steve reload", ran.toString());
    }

    @Test
    public void reloadMtRefusedForNonOpAndHintedLocally() throws Exception {
        client("Bob");
        dedicated(false);
        server().func_71187_D().func_71556_a(server(), "vtweaker Bob");
        tick();
        press("Reload MT");
        tick();
        assertEquals("\u00a7c[VisualTweaker] Permission denied.", lastChat());

        localEditor("Steve");
        press("Reload MT");
        // Without a server, the button only prints a hint and runs nothing.
        assertEquals("\u00a7e[VisualTweaker] Local mode: run /mt reload manually if permitted.", lastChat());
    }

    @Test
    public void saveTemplatesOnServerStoresAndSendsEachPlayerTheirFlag() throws Exception {
        client("Alice");
        dedicated(true);
        EntityPlayerMP bob = player("Bob");
        server().login(bob);
        CustomTemplateManager.getTemplates().get(0).name = "Renamed";
        String json = CustomTemplateManager.toJson();
        // The JSON is taken before this local rename, so "Renamed" showing up afterwards proves
        // the server's sync replaced the client's own list.
        CustomTemplateManager.getTemplates().get(0).name = "Local only";
        VisualTweakerMod.network.sendToServer(new PacketSaveTemplates(json));
        tick();
        assertEquals("\u00a7a[VisualTweaker] [Server] Custom editors saved & synced.", lastChat());
        assertTrue(templatesFile().contains("\"Renamed\""));
        assertEquals("Renamed", CustomTemplateManager.getTemplates().get(0).name);
        // Only the latest packet in Bob's inbox holds the new templates, and it still carries his
        // own canEdit value of false.
        PacketServerSync toBob = (PacketServerSync) bob.inbox.get(bob.inbox.size() - 1);
        assertFalse(toBob.canEdit);
        assertTrue(toBob.templatesJson.contains("\"Renamed\""));
        assertTrue(ClientProxy.canEditServer);
    }

    @Test
    public void saveTemplatesRefusesInvalidDataAndNonOps() throws Exception {
        client("Alice");
        dedicated(true);
        // The file is captured once, so the final check covers both the invalid data and the
        // refused save.
        String before = templatesFile();
        VisualTweakerMod.network.sendToServer(new PacketSaveTemplates("{not json"));
        tick();
        assertEquals("\u00a7c[VisualTweaker] Invalid custom editor data.", lastChat());

        client("Bob");
        dedicated(false);
        VisualTweakerMod.network.sendToServer(new PacketSaveTemplates("[]"));
        tick();
        assertEquals("\u00a7c[VisualTweaker] Permission denied.", lastChat());
        // The refused empty list neither reaches memory nor overwrites the file.
        assertEquals(3, CustomTemplateManager.getTemplates().size());
        assertEquals(before, templatesFile());
    }
}
