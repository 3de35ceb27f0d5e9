/*
 * Lets an implementer supply both halves of a screen for one ID, player and block: a server-side
 * Container, and a GUI object built only on the client.
 */
package com.selnera.tileentity;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;

public interface IGUIProvider {

    Container provideContainer(int ID, EntityPlayer player, World world, int x, int y, int z);

    @SideOnly(Side.CLIENT)
    Object provideGUI(int ID, EntityPlayer player, World world, int x, int y, int z);
}
