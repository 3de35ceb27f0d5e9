// Stand-in for FML's GameRegistry: blocks by name, for the launcher.
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;

public class GameRegistry {
    public static final Map<String, Block> blocks = new HashMap<>();

    public static Block registerBlock(Block block, String name) {
        blocks.put(name, block);
        return block;
    }

    /**
     * Empty; FML registers the class under this id.
     */
    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, String id) {
    }
}
