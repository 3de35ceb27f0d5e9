/*
 * Holds the mod's single network channel, named by the mod ID, and registers its three message
 * types.
 */
package com.selnera.packet;

import com.selnera.main.MainRegistry;
import com.selnera.packet.toclient.ObservedBufPacket;
import com.selnera.packet.toclient.PlayerPropsPacket;
import com.selnera.packet.toserver.NBTControlPacket;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public class PacketDispatcher {

    public static final SimpleNetworkWrapper wrapper = NetworkRegistry.INSTANCE.newSimpleChannel(MainRegistry.MODID);

    public static void registerPackets() {
        // Discriminators 0 to 2 identify each message on the wire, and the side is where its
        // handler runs: control packets on the server, the other two on the client. Both ends must
        // register them identically.
        wrapper.registerMessage(NBTControlPacket.Handler.class, NBTControlPacket.class, 0, Side.SERVER);
        wrapper.registerMessage(ObservedBufPacket.Handler.class, ObservedBufPacket.class, 1, Side.CLIENT);
        wrapper.registerMessage(PlayerPropsPacket.Handler.class, PlayerPropsPacket.class, 2, Side.CLIENT);
    }
}
