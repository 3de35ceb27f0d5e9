/*
 * Sends messages on the mod's network channel either to every player near a target point or to one
 * player. Both methods send at once on the calling thread through PacketDispatcher.wrapper.
 */
package com.selnera.handler.threading;

import com.selnera.packet.PacketDispatcher;

import cpw.mods.fml.common.network.NetworkRegistry.TargetPoint;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import net.minecraft.entity.player.EntityPlayerMP;

public class PacketThreading {

    public static void createAllAroundThreadedPacket(IMessage message, TargetPoint target) {
        PacketDispatcher.wrapper.sendToAllAround(message, target);
    }

    public static void createSendToThreadedPacket(IMessage message, EntityPlayerMP player) {
        PacketDispatcher.wrapper.sendTo(message, player);
    }
}
