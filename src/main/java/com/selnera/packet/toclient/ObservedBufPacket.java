/*
 * Carries a tile entity's position and an opaque payload from server to client. The filling
 * constructor lets the receiver serialize into a new buffer for a given player. The client handler
 * finds the tile entity at that position in the client world and passes it the payload to
 * deserialize.
 */
package com.selnera.packet.toclient;

import com.selnera.tileentity.IObservedBufPacketReceiver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;

public class ObservedBufPacket implements IMessage {

    private int x;
    private int y;
    private int z;
    private ByteBuf buf;

    public ObservedBufPacket() {
    }

    public ObservedBufPacket(int x, int y, int z, EntityPlayer player, IObservedBufPacketReceiver receiver) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.buf = Unpooled.buffer();
        // The payload is written once at construction, and toBytes copies it out on each encode.
        receiver.serialize(this.buf, player);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        x = buf.readInt();
        y = buf.readInt();
        z = buf.readInt();
        // Everything after the three coordinates is the payload, copied into a buffer of its own.
        this.buf = buf.readBytes(buf.readableBytes());
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
        // duplicate shares the bytes but keeps its own reader index, so writing does not consume
        // this.buf and the packet can be encoded more than once.
        buf.writeBytes(this.buf.duplicate());
    }

    public static class Handler implements IMessageHandler<ObservedBufPacket, IMessage> {

        @Override
        public IMessage onMessage(ObservedBufPacket m, MessageContext ctx) {
            TileEntity te = Minecraft.func_71410_x().field_71441_e.func_147438_o(m.x, m.y, m.z);
            // When no receiver is at that position, the payload is dropped.
            if (te instanceof IObservedBufPacketReceiver) {
                ((IObservedBufPacketReceiver) te).deserialize(m.buf);
            }
            return null;
        }
    }
}
