/*
 * An immutable block position, built from three coordinates or copied from a tile's position
 * fields, with value equality so equal coordinates compare and hash alike.
 */
package com.selnera.util.fauxpointtwelve;

import net.minecraft.tileentity.TileEntity;

public class BlockPos {

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(TileEntity te) {
        this(te.field_145851_c, te.field_145848_d, te.field_145849_e);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlockPos)) {
            return false;
        }
        BlockPos pos = (BlockPos) o;
        return x == pos.x && y == pos.y && z == pos.z;
    }

    @Override
    public int hashCode() {
        // Example: (1, 2, 3) hashes to (2 + 3 * 31) * 31 + 1 = 2946; large coordinates just wrap
        // on overflow.
        return (y + z * 31) * 31 + x;
    }
}
