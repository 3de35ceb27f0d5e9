/*
 * Sends a player's radio props as an NBT tag from server to client. The handler loads that tag
 * into the local player's HbmPlayerProps, overwriting the client's values with the server's.
 */
package com.selnera.packet.toclient;

import com.selnera.extprop.HbmPlayerProps;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;

public class PlayerPropsPacket implements IMessage {

    private NBTTagCompound nbt;

    public PlayerPropsPacket() {
    }

    public PlayerPropsPacket(NBTTagCompound nbt) {
        this.nbt = nbt;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        nbt = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeTag(buf, nbt);
    }

    public static class Handler implements IMessageHandler<PlayerPropsPacket, IMessage> {

        @Override
        public IMessage onMessage(PlayerPropsPacket m, MessageContext ctx) {
            // getData creates the props if the client player has none yet, so the first packet
            // also sets them up.
            HbmPlayerProps.getData(Minecraft.func_71410_x().field_71439_g).loadNBTData(m.nbt);
            return null;
        }
    }
}
