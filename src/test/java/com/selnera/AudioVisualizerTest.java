/*
 * Checks AudioVisualizer's band averaging with pure sine waves, and, through the shared game, that
 * its view draws bars for a playing stream.
 */
package com.selnera;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.sound.AudioVisualizer;

import org.junit.jupiter.api.Test;

class AudioVisualizerTest extends GameTest {

    /**
     * Feeds one 1024-sample block of a sine at 44100 Hz and takes the band with the largest
     * average, the lowest index on ties. The frequency reported for that band must be within 10%:
     * for 1000 Hz, strictly between 900 and 1100.
     */
    private static int loudestBand(AudioVisualizer visualizer, double frequency) {
        float[] samples = new float[1024];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (float) Math.sin(2 * Math.PI * frequency * i / 44100);
        }
        visualizer.process(samples);
        float[] averages = visualizer.getAverages();
        int loudest = 0;
        for (int i = 1; i < averages.length; i++) {
            loudest = averages[i] > averages[loudest] ? i : loudest;
        }
        assertTrue(Math.abs(visualizer.getAveragedFrequency(loudest) - frequency) < frequency * 0.1);
        return loudest;
    }

    @Test
    void sineLandsInTheBandAroundItsFrequency() {
        AudioVisualizer visualizer = new AudioVisualizer(1024, 44100);
        visualizer.configureAverages(11, 6);
        // The same visualizer is reused, and 8000 Hz must land in a higher band index than 1000
        // Hz.
        assertTrue(loudestBand(visualizer, 8000) > loudestBand(visualizer, 1000));
    }

    @Test
    void visualizerViewDrawsBarsOfThePlayingStream() throws Exception {
        turnOn(0, 76, 0, station + "dusk.ogg");
        waitForScreen("Dusk");
        run("click 320 142");
        String frame = waitForScreen("quads");
        assertTrue(frame.contains("\"Dusk\" at 136,51 #7D10C0") && frame.contains("quads 49 #7D10C0"));
    }
}
