/*
 * Defines the radio block as a container block whose tile entity is a
 * TileEntityThreePointSixFMRadio. Right-clicking it opens GUI 0 on the client through the
 * GUIHandler registered with MainRegistry.instance.
 */
package com.selnera.blocks.machine;

import com.selnera.main.MainRegistry;
import com.selnera.tileentity.machine.TileEntityThreePointSixFMRadio;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockThreePointSixFMRadio extends BlockContainer {

    public BlockThreePointSixFMRadio() {
        super(Material.field_151573_f);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TileEntityThreePointSixFMRadio();
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // The screen has no container, so the client opens it itself
        if (world.field_72995_K) {
            player.openGui(MainRegistry.instance, 0, world, x, y, z);
        }
        // Returns true on both sides, so the click counts as handled on the server as well, even
        // though only the client opens the screen.
        return true;
    }
}
