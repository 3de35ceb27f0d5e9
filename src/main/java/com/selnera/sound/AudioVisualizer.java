package com.selnera.sound;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

// Spectrum of a buffer of samples, averaged into logarithmic bands
public class AudioVisualizer {

    private final int bufferSize;
    private final float sampleRate;
    private final FastFourierTransformer fft = new FastFourierTransformer(DftNormalization.STANDARD);
    private float[] bandLows;
    private float[] bandHighs;
    private float[] averages;

    // bufferSize must be a power of two
    public AudioVisualizer(int bufferSize, float sampleRate) {
        this.bufferSize = bufferSize;
        this.sampleRate = sampleRate;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    // Octaves from the Nyquist frequency down, while an octave is at least minBandwidth Hz wide, each split
    // into bandsPerOctave bands of equal width; bands are numbered from the lowest
    public void configureAverages(int minBandwidth, int bandsPerOctave) {
        float nyquist = sampleRate / 2;
        int octaves = 0;
        while (nyquist / (1 << (octaves + 1)) >= minBandwidth) {
            octaves++;
        }
        bandLows = new float[octaves * bandsPerOctave];
        bandHighs = new float[bandLows.length];
        averages = new float[bandLows.length];
        for (int i = 0; i < bandLows.length; i++) {
            float octaveLow = nyquist / (1 << (octaves - i / bandsPerOctave));
            float width = octaveLow / bandsPerOctave;
            bandLows[i] = octaveLow + width * (i % bandsPerOctave);
            bandHighs[i] = bandLows[i] + width;
        }
    }

    public void process(float[] samples) {
        double[] data = new double[bufferSize];
        for (int i = 0; i < bufferSize; i++) {
            data[i] = samples[i];
        }
        Complex[] spectrum = fft.transform(data, TransformType.FORWARD);
        float binWidth = sampleRate / bufferSize;
        for (int i = 0; i < averages.length; i++) {
            // A band narrower than a bin takes the bin at its low edge
            int from = Math.round(bandLows[i] / binWidth);
            int to = Math.max(from + 1, Math.round(bandHighs[i] / binWidth));
            float sum = 0;
            for (int bin = from; bin < to; bin++) {
                sum += (float) spectrum[bin].abs();
            }
            averages[i] = sum / (to - from);
        }
    }

    public float[] getAverages() {
        return averages;
    }

    public float getAveragedFrequency(int i) {
        return (bandLows[i] + bandHighs[i]) / 2;
    }
}
