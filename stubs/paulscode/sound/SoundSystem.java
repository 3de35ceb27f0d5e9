// Stand-in for paulscode's SoundSystem: it records its raw-data sources and plays nothing.
package paulscode.sound;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;

public class SoundSystem {
    public final Map<String, Source> sources = new LinkedHashMap<>();

    public static class Source {
        public String format;
        public float distance;
        public float volume = 1.0F;
        public long bytesFed;
        public boolean removed;

        @Override
        public String toString() {
            return String.format("%n  %s, volume %.2f, linear over %.0f blocks, %d bytes fed%s", format, volume, distance, bytesFed, removed ? ", removed" : "");
        }
    }

    public synchronized void rawDataStream(AudioFormat format, boolean priority, String sourcename, float x, float y, float z, int attModel, float distOrRoll) {
        Source source = new Source();
        source.format = format + " at " + x + "," + y + "," + z;
        source.distance = distOrRoll;
        sources.put(sourcename, source);
    }

    public synchronized void feedRawAudioData(String sourcename, byte[] buffer) {
        // An unknown name throws a NullPointerException here, where paulscode only reports an
        // error message.
        sources.get(sourcename).bytesFed += buffer.length;
    }

    public synchronized void setVolume(String sourcename, float value) {
        sources.get(sourcename).volume = value;
    }

    public synchronized void setDistOrRoll(String sourcename, float value) {
        sources.get(sourcename).distance = value;
    }

    public synchronized void removeSource(String sourcename) {
        // Keeps the entry and marks it removed, where paulscode's removeSource deletes the source.
        sources.get(sourcename).removed = true;
    }
}
