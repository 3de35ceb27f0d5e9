/*
 * Base for tiles synced through ObservedBufPacket: it gives empty serialize and deserialize
 * defaults, and networkPackNT queues one packet of this tile through PacketThreading for players
 * around the block, skipped while field_145850_b.field_72995_K is true.
 */
package com.selnera.tileentity;

import com.selnera.handler.threading.PacketThreading;
import com.selnera.packet.toclient.ObservedBufPacket;

import cpw.mods.fml.common.network.NetworkRegistry.TargetPoint;

import io.netty.buffer.ByteBuf;

import net.minecraft.tileentity.TileEntity;

public abstract class TileEntityLoadedBase extends TileEntity implements IObservedBufPacketReceiver {

    public void serialize(ByteBuf buf) {
    }

    @Override
    public void deserialize(ByteBuf buf) {
    }

    public void networkPackNT(int range) {
        if (!field_145850_b.field_72995_K) {
            // The 0.5 offsets put the target point at the block's centre, so range is counted from
            // there rather than from its corner.
            PacketThreading.createAllAroundThreadedPacket(new ObservedBufPacket(field_145851_c, field_145848_d, field_145849_e, null, this),
                    new TargetPoint(field_145850_b.field_73011_w.field_76574_g, field_145851_c + 0.5, field_145848_d + 0.5, field_145849_e + 0.5, range));
        }
    }
}
