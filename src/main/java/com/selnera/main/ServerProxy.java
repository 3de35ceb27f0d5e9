/*
 * Server-side proxy: there is no local player and no audio, so me returns null and
 * switchRadioChannel does nothing; ClientProxy overrides both.
 */
package com.selnera.main;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ServerProxy {

    public EntityPlayer me() {
        return null;
    }

    public void switchRadioChannel(World world, int x, int y, int z, String channel, float volume, int range, boolean flag) {
    }
}
