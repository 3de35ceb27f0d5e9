package com.selnera.tileentity;

import io.netty.buffer.ByteBuf;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;

// A tile whose synced state depends on the player it is sent to (null: everyone in range)
public interface IObservedBufPacketReceiver {

    void serialize(ByteBuf buf, @Nullable EntityPlayer player);

    void deserialize(ByteBuf buf);
}
