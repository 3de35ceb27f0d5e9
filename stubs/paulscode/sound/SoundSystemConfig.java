// Stand-in for paulscode's SoundSystemConfig (the game's sound engine; no registry serves it).
package paulscode.sound;

public class SoundSystemConfig {
    public static final int ATTENUATION_LINEAR = 2;
}
