/*
 * Keeps per-player radio settings attached to the player entity: an optional single-mode radio
 * position with its dimension, a HUD sync flag and a visualizer flag. getData creates and
 * registers the instance on first use. Every setter changes its field and then calls sync, which
 * on the server writes the state with saveNBTData and sends it in a PlayerPropsPacket. On the
 * client, that packet's handler passes the tag to loadNBTData, so the same NBT layout serves both
 * saving and syncing.
 */
package com.selnera.extprop;

import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.PlayerPropsPacket;
import com.selnera.util.fauxpointtwelve.BlockPos;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

public class HbmPlayerProps implements IExtendedEntityProperties {

    public static final String key = "HbmPlayerProps";
    private final EntityPlayer player;
    private BlockPos radioSingle;
    private int radioSingleDimension;
    private boolean radioHUDSync;
    private boolean radioVisualizer;

    private HbmPlayerProps(EntityPlayer player) {
        this.player = player;
    }

    /**
     * Creates and registers the props on first use, so callers never get null; the client packet
     * handler relies on this to get an instance to load into.
     */
    public static HbmPlayerProps getData(EntityPlayer player) {
        HbmPlayerProps props = (HbmPlayerProps) player.getExtendedProperties(key);
        if (props == null) {
            props = new HbmPlayerProps(player);
            player.registerExtendedProperties(key, props);
        }
        return props;
    }

    public boolean hasAnyRadioSingleMode() {
        return radioSingle != null;
    }

    public boolean checkRadioSingle(World world, BlockPos pos) {
        // With single mode off, radioSingle is null and equals returns false, so no position
        // matches. The dimension check keeps a radio at the same coordinates in another dimension
        // from matching.
        return pos.equals(radioSingle) && world.field_73011_w.field_76574_g == radioSingleDimension;
    }

    public boolean checkRadioHUDSync(World world, BlockPos pos) {
        // HUD sync only counts for the radio that is also the single-mode target.
        return radioHUDSync && checkRadioSingle(world, pos);
    }

    public boolean isRadioVisualizerEnabled() {
        return radioVisualizer;
    }

    public void enableRadioSingle(BlockPos pos) {
        radioSingle = pos;
        // The dimension is read from the player when single mode is enabled.
        radioSingleDimension = player.field_71093_bK;
        sync();
    }

    public void disableRadioSingle() {
        radioSingle = null;
        sync();
    }

    public void enableRadioHUDSync() {
        radioHUDSync = true;
        sync();
    }

    public void disableRadioHUDSync() {
        radioHUDSync = false;
        sync();
    }

    public void setRadioVisualizer(boolean enabled) {
        radioVisualizer = enabled;
        sync();
    }

    // Hands the server's copy to the player's client
    private void sync() {
        // Only a server-side player causes a packet; on the client the setters just change local
        // fields.
        if (player instanceof EntityPlayerMP) {
            NBTTagCompound nbt = new NBTTagCompound();
            saveNBTData(nbt);
            PacketDispatcher.wrapper.sendTo(new PlayerPropsPacket(nbt), (EntityPlayerMP) player);
        }
    }

    @Override
    public void saveNBTData(NBTTagCompound nbt) {
        // A flag records whether coordinates follow, because they are written only when a position
        // is set.
        nbt.func_74757_a("radioSingle", radioSingle != null);
        if (radioSingle != null) {
            nbt.func_74768_a("radioSingleX", radioSingle.getX());
            nbt.func_74768_a("radioSingleY", radioSingle.getY());
            nbt.func_74768_a("radioSingleZ", radioSingle.getZ());
            nbt.func_74768_a("radioSingleDim", radioSingleDimension);
        }
        nbt.func_74757_a("radioHUDSync", radioHUDSync);
        nbt.func_74757_a("radioVisualizer", radioVisualizer);
    }

    @Override
    public void loadNBTData(NBTTagCompound nbt) {
        radioSingle = nbt.func_74767_n("radioSingle") ? new BlockPos(nbt.func_74762_e("radioSingleX"),
                nbt.func_74762_e("radioSingleY"), nbt.func_74762_e("radioSingleZ")) : null;
        // Read even when no position was saved; a missing int tag reads as 0, which
        // checkRadioSingle ignores because radioSingle is then null.
        radioSingleDimension = nbt.func_74762_e("radioSingleDim");
        radioHUDSync = nbt.func_74767_n("radioHUDSync");
        radioVisualizer = nbt.func_74767_n("radioVisualizer");
    }

    @Override
    public void init(Entity entity, World world) {
    }
}
