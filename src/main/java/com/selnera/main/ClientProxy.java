/*
 * Client side of the proxy: it returns the local player and starts or switches a radio's audio
 * through Radio.
 */
package com.selnera.main;

import com.selnera.sound.Radio;
import com.selnera.util.fauxpointtwelve.BlockPos;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ClientProxy extends ServerProxy {

    @Override
    public EntityPlayer me() {
        return Minecraft.func_71410_x().field_71439_g;
    }

    @Override
    public void switchRadioChannel(World world, int x, int y, int z, String channel, float volume, int range, boolean flag) {
        // Only a client world starts audio; with a server world the call does nothing, as in
        // ServerProxy.
        if (world.field_72995_K) {
            Radio.switchRadioChannel(new BlockPos(x, y, z), channel, volume, range);
        }
    }
}
