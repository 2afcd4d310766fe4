// Stand-in for Minecraft 1.7.10 (the game): a player; chat lines it receives and stacks it drops in the world
// are kept for the host to read.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;

public abstract class EntityPlayer implements ICommandSender {
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    public final List<String> chat = new ArrayList<String>();
    public final List<ItemStack> dropped = new ArrayList<ItemStack>();
    private final GameProfile profile;

    public EntityPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public String func_70005_c_() {
        return profile.getName();
    }

    public GameProfile func_146103_bH() {
        return profile;
    }

    public void func_145747_a(ChatComponentText message) {
        chat.add(message.func_150260_c());
    }

    public void func_71019_a(ItemStack stack, boolean random) {
        dropped.add(stack);
    }
}
