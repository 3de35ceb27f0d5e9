/*
 * The contract for tile entities that accept NBT control data from clients. NBTControlPacket calls
 * hasPermission before the player-taking receiveControl.
 */
package com.selnera.interfaces;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

public interface IControlReceiver {

    boolean hasPermission(EntityPlayer player);

    void receiveControl(NBTTagCompound data);

    void receiveControl(EntityPlayer player, NBTTagCompound data);
}
