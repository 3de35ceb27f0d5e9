// Stand-in for the game's SoundManager, which holds the sound system.
package net.minecraft.client.audio;

import paulscode.sound.SoundSystem;

public class SoundManager {
    public final SoundSystem field_148620_e = new SoundSystem();
}
