// Stand-in for the game's SoundHandler.
package net.minecraft.client.audio;

public class SoundHandler {
    public final SoundManager field_147694_f = new SoundManager();
}
