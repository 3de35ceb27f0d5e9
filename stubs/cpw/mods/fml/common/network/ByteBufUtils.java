// Stand-in for FML's ByteBufUtils.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {
    /**
     * Null throws here; FML's writeTag writes a null marker.
     */
    public static void writeTag(ByteBuf buf, NBTTagCompound tag) {
        try {
            tag.writeTo(buf);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static NBTTagCompound readTag(ByteBuf buf) {
        try {
            return NBTTagCompound.readFrom(buf);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
