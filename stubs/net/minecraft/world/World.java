// Stand-in for the game's World: blocks, tile entities and players; the stand-in launcher ticks it.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;

public class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w = new WorldProvider();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Map<List<Integer>, TileEntity> tileEntities = new HashMap<>();
    private long totalTime;

    public World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }

    public long func_82737_E() {
        return totalTime;
    }

    public EntityPlayer func_72924_a(String name) {
        return field_73010_i.stream().filter(player -> player.func_70005_c_().equals(name)).findFirst().orElse(null);
    }

    public TileEntity func_147438_o(int x, int y, int z) {
        return tileEntities.get(Arrays.asList(x, y, z));
    }

    public void func_147475_p(int x, int y, int z) {
        TileEntity tileEntity = tileEntities.remove(Arrays.asList(x, y, z));
        if (tileEntity != null) {
            tileEntity.func_145843_s();
        }
    }

    public Block func_147439_a(int x, int y, int z) {
        // An empty position gives null here. The game gives the air block.
        return blocks.get(Arrays.asList(x, y, z));
    }

    public boolean func_147449_b(int x, int y, int z, Block block) {
        func_147468_f(x, y, z);
        blocks.put(Arrays.asList(x, y, z), block);
        if (block instanceof BlockContainer) {
            TileEntity tileEntity = ((BlockContainer) block).func_149915_a(this, 0);
            tileEntity.field_145850_b = this;
            tileEntity.field_145851_c = x;
            tileEntity.field_145848_d = y;
            tileEntity.field_145849_e = z;
            tileEntities.put(Arrays.asList(x, y, z), tileEntity);
        }
        // Always true. The game gives false, for instance, for a y outside 0 to 255.
        return true;
    }

    public boolean func_147468_f(int x, int y, int z) {
        Block old = blocks.remove(Arrays.asList(x, y, z));
        if (old != null) {
            old.func_149749_a(this, x, y, z, old, 0);
        }
        return old != null;
    }

    public void func_72939_s() {
        totalTime++;
        for (TileEntity tileEntity : new ArrayList<>(tileEntities.values())) {
            tileEntity.func_145845_h();
        }
    }
}
