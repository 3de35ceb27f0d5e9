/*
 * Carries a block position and an NBT tag from a client to the server. The handler looks up the
 * tile entity at that position in the sending player's world. If it is an IControlReceiver that
 * grants the player permission, it receives the tag together with the player.
 */
package com.selnera.packet.toserver;

import com.selnera.interfaces.IControlReceiver;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class NBTControlPacket implements IMessage {

    private NBTTagCompound nbt;
    private int x;
    private int y;
    private int z;

    public NBTControlPacket() {
    }

    public NBTControlPacket(NBTTagCompound nbt, int x, int y, int z) {
        this.nbt = nbt;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Fields are read in the same order toBytes writes them: three ints, then the tag.
        x = buf.readInt();
        y = buf.readInt();
        z = buf.readInt();
        nbt = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
        ByteBufUtils.writeTag(buf, nbt);
    }

    public static class Handler implements IMessageHandler<NBTControlPacket, IMessage> {

        @Override
        public IMessage onMessage(NBTControlPacket m, MessageContext ctx) {
            // The player comes from the connection rather than the packet, so the world lookup and
            // the permission check apply to the actual sender.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            TileEntity te = player.field_70170_p.func_147438_o(m.x, m.y, m.z);
            // Packets aimed at other blocks or lacking permission are dropped silently, and no
            // reply is sent.
            if (te instanceof IControlReceiver && ((IControlReceiver) te).hasPermission(player)) {
                ((IControlReceiver) te).receiveControl(player, m.nbt);
            }
            return null;
        }
    }
}
