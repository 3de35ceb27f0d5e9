// Stand-in for the game's Block.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class Block {
    /**
     * The material is dropped; the game's Block keeps it.
     */
    public Block(Material material) {
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return false;
    }

    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
    }
}
