/*
 * Routes GUI requests to the tile entity at the given coordinates, asking an IGUIProvider for a
 * container on the server and for a screen on the client.
 */
package com.selnera.handler;

import com.selnera.tileentity.IGUIProvider;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class GUIHandler implements IGuiHandler {

    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        TileEntity entity = world.func_147438_o(x, y, z);
        // Returns null when the block there is no IGUIProvider, so nothing opens.
        return entity instanceof IGUIProvider ? ((IGUIProvider) entity).provideContainer(ID, player, world, x, y, z) : null;
    }

    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        TileEntity entity = world.func_147438_o(x, y, z);
        return entity instanceof IGUIProvider ? ((IGUIProvider) entity).provideGUI(ID, player, world, x, y, z) : null;
    }
}
