/*
 * Drives a radio block that plays a streamed channel. The server stores one shared RadioData and a
 * RadioData per player name, saves them to NBT and sends them in buffer packets. The client reads
 * those packets into either the shared data or its own copy. Each client tick, the client compares
 * the effective settings with the last applied snapshot and calls Radio to switch channel, volume
 * or range. GUI control messages edit the shared or per-player data, depending on isMultiuser, and
 * then resend state to that player.
 */
package com.selnera.tileentity.machine;

import com.selnera.config.RadioConfig;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.handler.threading.PacketThreading;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.gui.GuiScreenThreePointSixFMRadio;
import com.selnera.main.MainRegistry;
import com.selnera.packet.toclient.ObservedBufPacket;
import com.selnera.sound.Radio;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.IObservedBufPacketReceiver;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.util.fauxpointtwelve.BlockPos;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;

public class TileEntityThreePointSixFMRadio extends TileEntityLoadedBase
        implements IGUIProvider, IControlReceiver, IObservedBufPacketReceiver {

    /**
     * Chooses which RadioData is in force: the shared one when true, otherwise the per-player
     * entry on the server and clientSpecificData on the client.
     */
    public boolean isMultiuser = true;
    /**
     * Starts from config; the client overwrites both bounds from multiuser packets, and the server
     * uses maxRange times three as its broadcast range.
     */
    public int minRange = RadioConfig.minRange;
    public int maxRange = RadioConfig.maxRange;
    private final RadioData publicRadioData = new RadioData();
    /**
     * Server-side store keyed by player name; entries come from receiveControl or NBT, and nothing
     * in this class removes them.
     */
    private final Map<String, RadioData> perPlayerData = new HashMap<>();
    // Aceita dados do lado do cliente apenas se isMultiuser = false
    private final RadioData clientSpecificData = new RadioData();
    /**
     * Snapshot of the settings last pushed to the sound system; while it is null, volume and range
     * both count as changed.
     */
    private RadioData previousEffectiveClientData;
    /**
     * Set on the client when Radio.switchRadioChannel returns null; while it is true, the tick
     * only switches the radio off and returns.
     */
    public boolean hasProblem;

    /**
     * On the server in single-user mode this returns clientSpecificData, which only deserialize
     * fills.
     */
    public RadioData getEffectiveClientData() {
        return isMultiuser ? publicRadioData : clientSpecificData;
    }

    public boolean isActive() {
        return getEffectiveClientData().isActive;
    }

    public void setActive(boolean active) {
        getEffectiveClientData().isActive = active;
    }

    @Override
    public void func_145845_h() {
        World world = func_145831_w();

        // Client-side logic
        if (world.field_72995_K) {
            BlockPos pos = new BlockPos(this);
            // Null when nothing is playing at this position.
            final String currentChannel = Radio.getChannelAt(pos);

            RadioData radioData = getEffectiveClientData();
            HbmPlayerProps props = HbmPlayerProps.getData(MainRegistry.proxy.me());

            // Switch off if inactive or has a problem
            if (!radioData.isActive || hasProblem) {
                // Only sends a switch-off when something is playing, so an idle radio makes no
                // call each tick.
                if (currentChannel != null) {
                    Radio.switchRadioChannel(pos, null, 0.0F, 0);
                }
                return;
            }

            // Sync settings if switched on and without a problem
            String channel = radioData.radioChannel;
            float volume = radioData.volume;
            int range = radioData.range;

            // Switch channel if necessary
            if ((channel.isEmpty() && currentChannel != null) || !channel.equals(currentChannel)) {
                hasProblem = Radio.switchRadioChannel(pos, channel, volume, range) == null;
                // Cloned so that a later deserialize writing into radioData does not also change
                // the snapshot.
                previousEffectiveClientData = radioData.clone();
                return;
            }

            // AudioNode state changes
            if (!radioData.equals(previousEffectiveClientData)) {
                String sourceName = Radio.getSourceName(pos);
                // With no audio source the snapshot is still updated below, so these changes are
                // not retried.
                if (sourceName != null) {
                    // Change volume unless single mode selects another radio
                    if ((previousEffectiveClientData == null ||
                            previousEffectiveClientData.volume != volume) && (!props.hasAnyRadioSingleMode() || props.checkRadioSingle(world, pos))) {
                        Radio.changeVolume(sourceName, volume);
                    }
                    // Change range
                    if (previousEffectiveClientData == null ||
                            previousEffectiveClientData.range != range) {
                        Radio.changeRange(sourceName, range);
                    }
                }
                // Save new settings
                previousEffectiveClientData = radioData.clone();
            }
        }

        // Server-side logic
        else {
            // Broadcast radius is three times maxRange; for example, a maxRange of 64 gives 192.
            this.networkPackNT(this.maxRange * 3);
        }
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        // Passing a null channel stops playback at this position when the block entity goes away.
        MainRegistry.proxy.switchRadioChannel(func_145831_w(), this.field_145851_c, this.field_145848_d, this.field_145849_e, null, 1.0F, 1, false);
    }

    @Override
    public Container provideContainer(int ID, EntityPlayer player, World world, int x, int y, int z) {
        // No server container; the GUI is a client-only screen.
        return null;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public Object provideGUI(int ID, EntityPlayer player, World world, int x, int y, int z) {
        return new GuiScreenThreePointSixFMRadio(this);
    }

    @Override
    public void receiveControl(NBTTagCompound data) {

    }

    @Override
    public void receiveControl(EntityPlayer player, NBTTagCompound data) {
        // Multiuser is applied first, so the other fields in the same message go to the store it
        // selects.
        if (data.func_74764_b("multiuser")) {
            // Common settings
            this.isMultiuser = data.func_74767_n("multiuser");
        }

        // Runs even in multiuser mode, which registers the player for the periodic per-player
        // sync.
        final RadioData playerData = perPlayerData.computeIfAbsent(player.func_70005_c_(), s -> new RadioData());
        final RadioData radioData = isMultiuser ? publicRadioData : playerData;
        final HbmPlayerProps playerProps = HbmPlayerProps.getData(player);
        if (data.func_74764_b("active")) {
            radioData.isActive = data.func_74767_n("active");
        }
        if (data.func_74764_b("channel")) {
            radioData.radioChannel = data.func_74779_i("channel");
        }
        if (data.func_74764_b("volume")) {
            // Clamped to 0..1, so 1.5 becomes 1.0; range below is stored unclamped.
            radioData.volume = MathHelper.func_76131_a(data.func_74760_g("volume"), 0.0F, 1.0F);
        }
        if (data.func_74764_b("range")) {
            radioData.range = data.func_74762_e("range");
        }

        // Per-player settings
        if (data.func_74764_b("single")) {
            if (data.func_74767_n("single")) {
                playerProps.enableRadioSingle(new BlockPos(this));
            } else {
                playerProps.disableRadioSingle();
            }
        }
        if (data.func_74764_b("hudsync")) {
            if (data.func_74767_n("hudsync")) {
                playerProps.enableRadioHUDSync();
            } else {
                playerProps.disableRadioHUDSync();
            }
        }
        if (data.func_74764_b("visualizer")) {
            playerProps.setRadioVisualizer(data.func_74767_n("visualizer"));
        }

        // The cast expects a server player; the reply goes only to the player who sent the
        // control.
        networkPackForPlayer((EntityPlayerMP) player);
    }

    @Override
    public boolean hasPermission(EntityPlayer player) {
        // A squared distance under 256 means within 16 blocks of the block centre.
        return player.func_70092_e(field_145851_c + 0.5, field_145848_d + 0.5, field_145849_e + 0.5) < 256.0;
    }

    @Override
    public void serialize(ByteBuf buf) {
        // Without a player, single-user mode sends a false flag and no data.
        serialize(buf, null);
    }

    @Override
    public void serialize(ByteBuf buf, @Nullable EntityPlayer player) {
        // The write order must match deserialize exactly.
        super.serialize(buf);
        buf.writeBoolean(this.isMultiuser);

        if (isMultiuser) {
            // Sends the config bounds, not this block's fields.
            buf.writeInt(RadioConfig.minRange);
            buf.writeInt(RadioConfig.maxRange);
            this.publicRadioData.serialize(buf);
        } else {
            // Indicate no ranges change (client has its own ranges)
            if (player == null) {
                buf.writeBoolean(false);
                // Don't send own RadioData to client
            } else {
                buf.writeBoolean(true);
                // Send own RadioData to client
                this.perPlayerData.getOrDefault(player.func_70005_c_(), new RadioData()).serialize(buf);
            }
        }
    }

    @Override
    public void deserialize(ByteBuf buf) {
        super.deserialize(buf);
        // Mirrors serialize: a flag, then either two ints plus shared data, or a flag plus
        // optional own data.
        this.isMultiuser = buf.readBoolean();

        if (this.isMultiuser) {
            this.minRange = buf.readInt();
            this.maxRange = buf.readInt();
            this.publicRadioData.deserialize(buf);
        } else {
            // In single-user mode the client falls back to its local config bounds.
            this.minRange = RadioConfig.minRange;
            this.maxRange = RadioConfig.maxRange;

            // Try to get own RadioData
            if (buf.readBoolean()) {
                this.clientSpecificData.deserialize(buf);
            }
        }
    }

    @Override
    public void networkPackNT(int range) {
        super.networkPackNT(range);

        // Periodic per-player sync at server side
        if (!field_145850_b.field_72995_K && field_145850_b.func_82737_E() % 60 == 1) {
            networkPackPerPlayer();
        }
    }

    private void networkPackPerPlayer() {
        for (String playerName : perPlayerData.keySet()) {
            // Players who are not loaded or are farther than 16 blocks are skipped.
            EntityPlayerMP player = (EntityPlayerMP) field_145850_b.func_72924_a(playerName);
            if (player == null ||
                player.func_70092_e(field_145851_c + 0.5, field_145848_d + 0.5, field_145849_e + 0.5) > 256.0) continue;
            networkPackForPlayer(player);
        }
    }

    private void networkPackForPlayer(EntityPlayerMP player) {
        // The packet is built for this one player and handed to PacketThreading to send to them
        // only.
        ObservedBufPacket packet = new ObservedBufPacket(field_145851_c, field_145848_d, field_145849_e, player, this);
        PacketThreading.createSendToThreadedPacket(packet, player);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Shared data is read from top-level tags in the block's own compound.
        this.publicRadioData.readFromNBT(nbt);
        if (nbt.func_74764_b("Multiuser")) {
            this.isMultiuser = nbt.func_74767_n("Multiuser");
        }
        // Reads Player0, Player1 and so on, stopping at the first missing index; entries merge
        // into existing map entries.
        for (int i = 0; nbt.func_74764_b("Player" + i); i++) {
            NBTTagCompound player = nbt.func_74775_l("Player" + i);
            perPlayerData.computeIfAbsent(player.func_74779_i("Name"), s -> new RadioData()).readFromNBT(player);
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        this.publicRadioData.writeToNBT(nbt);
        nbt.func_74757_a("Multiuser", this.isMultiuser);
        // Indices run from 0 without gaps so the read loop finds every entry; map order does not
        // matter because each name is stored.
        int i = 0;
        for (Map.Entry<String, RadioData> entry : perPlayerData.entrySet()) {
            NBTTagCompound player = new NBTTagCompound();
            player.func_74778_a("Name", entry.getKey());
            entry.getValue().writeToNBT(player);
            nbt.func_74782_a("Player" + i++, player);
        }
    }

    public static class RadioData implements Cloneable {

        /**
         * Defaults used for a new block and for each new player entry.
         */
        public boolean isActive = false;
        public String radioChannel = "https://radio.example/channel-1.ogg";
        public float volume = 0.75F;
        /**
         * Integer half of the configured maximum, so 100 gives 50.
         */
        public int range = RadioConfig.maxRange / 2;

        private static final String NBT_ACTIVE = "Active";
        private static final String NBT_RADIO_CHANNEL = "RadioChannel";
        private static final String NBT_VOLUME = "Volume";
        private static final String NBT_RANGE = "Range";

        public RadioData() {
            
        }

        public RadioData(boolean isActive, String radioChannel, float volume, int range) {
            this.isActive = isActive;
            this.radioChannel = radioChannel;
            this.volume = volume;
            this.range = range;
        }

        public void readFromNBT(NBTTagCompound nbt) {
            // Each key is checked with its type, so a missing or mistyped tag keeps the current
            // value.
            if (nbt.func_150297_b(NBT_ACTIVE, Constants.NBT.TAG_BYTE)) {
                this.isActive = nbt.func_74767_n(NBT_ACTIVE);
            }
            if (nbt.func_150297_b(NBT_RADIO_CHANNEL, Constants.NBT.TAG_STRING)) {
                this.radioChannel = nbt.func_74779_i(NBT_RADIO_CHANNEL);
            }
            if (nbt.func_150297_b(NBT_VOLUME, Constants.NBT.TAG_FLOAT)) {
                this.volume = nbt.func_74760_g(NBT_VOLUME);
            }
            if (nbt.func_150297_b(NBT_RANGE, Constants.NBT.TAG_INT)) {
                this.range = nbt.func_74762_e(NBT_RANGE);
            }
        }

        public void writeToNBT(NBTTagCompound nbt) {
            nbt.func_74757_a(NBT_ACTIVE, this.isActive);
            nbt.func_74778_a(NBT_RADIO_CHANNEL, this.radioChannel);
            nbt.func_74776_a(NBT_VOLUME, this.volume);
            nbt.func_74768_a(NBT_RANGE, this.range);
        }

        public void serialize(ByteBuf buf) {
            buf.writeBoolean(this.isActive);
            // Written with a length prefix: an int byte count, then the UTF-8 bytes; for example
            // "é" is written as length 2 and two bytes.
            byte[] channelBytes = this.radioChannel.getBytes(StandardCharsets.UTF_8);
            buf.writeInt(channelBytes.length);
            buf.writeBytes(channelBytes);
            buf.writeFloat(this.volume);
            buf.writeInt(this.range);
        }

        public void deserialize(ByteBuf buf) {
            this.isActive = buf.readBoolean();
            int length = buf.readInt();
            // readSlice consumes exactly length bytes, leaving the reader at the volume.
            this.radioChannel = buf.readSlice(length).toString(StandardCharsets.UTF_8);
            this.volume = buf.readFloat();
            this.range = buf.readInt();
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof RadioData)) {
                return false;
            }
            RadioData radioData = (RadioData) o;
            // Float.compare counts NaN as equal to NaN and tells 0.0 from -0.0.
            return this.isActive == radioData.isActive &&
                   Float.compare(this.volume, radioData.volume) == 0 &&
                   this.range == radioData.range &&
                   this.radioChannel.equals(radioData.radioChannel);
        }

        @Override
        public int hashCode() {
            // Built from the same four fields as equals, so equal objects hash alike.
            int result = Boolean.hashCode(this.isActive);
            result = 31 * result + this.radioChannel.hashCode();
            result = 31 * result + Float.hashCode(this.volume);
            result = 31 * result + this.range;
            return result;
        }

        @Override
        public RadioData clone() {
            try {
                // A shallow copy is enough because the fields are primitives and an immutable
                // String; the catch rebuilds the same values through the constructor.
                return (RadioData) super.clone();
            } catch (CloneNotSupportedException e) {
                return new RadioData(this.isActive, this.radioChannel, this.volume, this.range);
            }
        }
    }
}
