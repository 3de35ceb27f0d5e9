// Stand-in for paulscode's SoundSystemConfig.
package paulscode.sound;

public class SoundSystemConfig {
    public static final int ATTENUATION_LINEAR = 2;
}
