// Stand-in for the game's EntityPlayer; openGui goes through the registered IGuiHandler as FML does.
package net.minecraft.entity.player;

import cpw.mods.fml.common.network.NetworkRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityPlayer extends Entity {
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        world.field_73010_i.add(this);
    }

    public String func_70005_c_() {
        return name;
    }

    public void func_71053_j() {
        Minecraft.func_71410_x().func_147108_a(null);
    }

    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        // Does nothing on the server side. There, FML opens the server container and tells the
        // client.
        if (world.field_72995_K) {
            Object gui = NetworkRegistry.INSTANCE.guiHandlers.get(mod).getClientGuiElement(id, this, world, x, y, z);
            if (gui != null) {
                Minecraft.func_71410_x().func_147108_a((GuiScreen) gui);
            }
        }
    }
}
