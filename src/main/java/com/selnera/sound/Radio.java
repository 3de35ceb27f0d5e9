/*
 * Keeps one AudioNode per radio position in a concurrent map keyed by a name built from the
 * coordinates. switchRadioChannel stops and replaces that node, and each new node runs on its own
 * daemon thread. The thread opens a file or HTTP stream, decodes Ogg Vorbis with JOrbis and feeds
 * 16-bit PCM into a raw sound-system stream. A node moves from CONNECTING to BUFFERING once its
 * input opens, to PLAYING once LEAD seconds are fed, and to FAILED when its thread ends. Queries
 * read the map and the nodes' volatile fields, and every sound-system call holds the node's lock.
 */
package com.selnera.sound;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;
import com.selnera.config.RadioConfig;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.main.MainRegistry;
import com.selnera.util.fauxpointtwelve.BlockPos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;

// The radios' sound on the client: a sound system source per radio, fed by a thread that streams, decodes and
// paces its channel
public class Radio {

    /**
     * Entries stay after their thread ends and leave only when switchRadioChannel replaces or
     * clears that radio.
     */
    private static final Map<String, AudioNode> nodes = new ConcurrentHashMap<>();
    /**
     * Number of recent mono samples kept for the visualizer; AudioVisualizer needs a power of two.
     */
    private static final int VISUALIZER_BUFFER = 1024;
    // Seconds of audio handed to the sound system ahead of what it plays
    private static final double LEAD = 0.5;

    /**
     * FAILED also stands for a node that finished or was stopped, and for a position with no node
     * at all.
     */
    private enum State { CONNECTING, BUFFERING, PLAYING, FAILED }

    /**
     * Returns the radio's source name, or null when the new channel is refused.
     */
    public static String switchRadioChannel(BlockPos pos, String channel, float volume, int range) {
        String sourceName = sourceName(pos);
        AudioNode old = nodes.remove(sourceName);
        if (old != null) {
            // stop only flags the old thread and removes its source; the thread may run until its
            // next check, but it is already out of the map.
            old.stop();
        }
        // A null or empty channel just silences the radio and still returns its source name.
        if (channel == null || channel.isEmpty()) {
            return sourceName;
        }
        boolean network = isNetworkStream(channel);
        // The old node was removed first, so this radio's previous stream is not counted against
        // maxConnections. A local channel must name an existing regular file. Either refusal
        // leaves the radio silent.
        if (network ? getNetworkStreamCount() >= RadioConfig.maxConnections : !new File(channel).isFile()) {
            return null;
        }
        AudioNode node = new AudioNode(pos, channel, sourceName, network, volume, range);
        // Put in the map before the thread starts, so queries see CONNECTING at once.
        nodes.put(sourceName, node);
        Thread thread = new Thread(node, "Radio " + sourceName);
        // A daemon thread does not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();
        return sourceName;
    }

    private static String sourceName(BlockPos pos) {
        // For example, position (10, 64, -3) gives "radio_10_64_-3", used both as the map key and
        // as the sound-system source name.
        return "radio_" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
    }

    private static AudioNode getNode(BlockPos pos) {
        return nodes.get(sourceName(pos));
    }

    public static String getChannelAt(BlockPos pos) {
        AudioNode node = getNode(pos);
        return node == null ? null : node.channel;
    }

    public static String getSourceName(BlockPos pos) {
        AudioNode node = getNode(pos);
        return node == null ? null : node.sourceName;
    }

    public static void changeVolume(String sourceName, float volume) {
        AudioNode node = nodes.get(sourceName);
        if (node != null) {
            node.volume = volume;
            node.applyVolume();
        }
    }

    public static void changeRange(String sourceName, int range) {
        AudioNode node = nodes.get(sourceName);
        if (node != null) {
            node.range = range;
            node.applyRange();
        }
    }

    private static State getState(BlockPos pos) {
        AudioNode node = getNode(pos);
        return node == null ? State.FAILED : node.state;
    }

    public static boolean isPlaying(BlockPos pos) {
        // True while CONNECTING and BUFFERING too, not only while PLAYING.
        return getState(pos) != State.FAILED;
    }

    public static boolean isConnectionPending(BlockPos pos) {
        return getState(pos) == State.CONNECTING;
    }

    public static boolean isBuffering(BlockPos pos) {
        return getState(pos) == State.BUFFERING;
    }

    public static boolean isNetworkStream(String channel) {
        return channel.startsWith("http://") || channel.startsWith("https://");
    }

    public static int getNetworkStreamCount() {
        // Counts network nodes that have not failed; a node whose thread ended stays in the map as
        // FAILED and no longer counts.
        return (int) nodes.values().stream().filter(node -> node.network && node.state != State.FAILED).count();
    }

    public static String getMusicInfo(String channel) {
        // Takes the first node on that channel that has a title; map iteration has no set order,
        // so with several radios on one channel any of them may answer.
        return nodes.values().stream().filter(node -> node.channel.equals(channel) && node.musicInfo != null)
                .map(node -> node.musicInfo).findFirst().orElse(null);
    }

    public static AudioVisualizer getVisualizer(BlockPos pos, String channel) {
        AudioNode node = getNode(pos);
        // Null unless the radio at pos is PLAYING the asked channel, so a caller holding a stale
        // channel gets nothing.
        return node != null && node.state == State.PLAYING && node.channel.equals(channel) ? node.visualizer : null;
    }

    public static float[] getVisualizerSamplesData(BlockPos pos, String channel) {
        AudioNode node = getNode(pos);
        return node != null && node.state == State.PLAYING && node.channel.equals(channel) ? node.latestSamples() : null;
    }

    // Category -> (station -> channel), in the channel list's order
    public static CompletableFuture<Map<String, Map<String, String>>> fetchAvailableChannels() {
        // Runs on the common fork-join pool; a read failure completes the future exceptionally
        // with UncheckedIOException, and malformed JSON with Gson's own exception.
        return CompletableFuture.supplyAsync(() -> {
            try (Reader reader = new InputStreamReader(new URL(RadioConfig.channelListUrl).openStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, String>>>() {}.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static SoundSystem soundSystem() {
        // Every call in this class reaches it while holding a node's lock.
        return Minecraft.func_71410_x().func_147118_V().field_147694_f.field_148620_e;
    }

    /**
     * Playback state for one radio. Fields written by the decoding thread and read elsewhere are
     * volatile, and the sample ring has its own lock. Sound-system calls hold the node's lock, so
     * stop cannot interleave with a feed or with source creation.
     */
    private static class AudioNode implements Runnable {

        final BlockPos pos;
        final String channel;
        final String sourceName;
        final boolean network;
        volatile float volume;
        volatile int range;
        /**
         * Written only by the node's thread after construction.
         */
        volatile State state = State.CONNECTING;
        volatile String musicInfo;
        volatile AudioVisualizer visualizer;
        /**
         * Never cleared once stop sets it; the decode loop, the file loop and each sound-system
         * method check it.
         */
        private volatile boolean stopped;
        /**
         * Null until the first stream's headers create the sound source; volume, range and stop
         * leave the sound system alone while it is null.
         */
        private AudioFormat format;
        /**
         * Starts at -1 so the first applyVolume after a source is created sends the volume rather
         * than skipping it as unchanged.
         */
        private float appliedVolume = -1;
        /**
         * Ring of the latest mono samples; samplesEnd is the next slot to write, which is also the
         * oldest sample.
         */
        private final float[] samples = new float[VISUALIZER_BUFFER];
        private int samplesEnd;
        /**
         * Neither secondsFed nor startMillis is reset between songs or file loops, so pacing runs
         * continuously across them.
         */
        private double secondsFed;
        /**
         * Zero until the first feed, marking when the wall clock for pacing starts.
         */
        private long startMillis;

        AudioNode(BlockPos pos, String channel, String sourceName, boolean network, float volume, int range) {
            this.pos = pos;
            this.channel = channel;
            this.sourceName = sourceName;
            this.network = network;
            this.volume = volume;
            this.range = range;
        }

        @Override
        public void run() {
            try {
                // A file starts again when it ends; a network stream that ends is done
                do {
                    // Each pass opens the input afresh, which replays a file from its start.
                    try (InputStream in = open()) {
                        if (state == State.CONNECTING) {
                            // Only the first open changes state; on later loops the state is
                            // already BUFFERING or PLAYING and stays.
                            state = State.BUFFERING;
                        }
                        decode(in);
                    }
                } while (!network && !stopped);
            } catch (Exception e) {
                // Errors after stop was requested are not logged.
                if (!stopped) {
                    MainRegistry.logger.warn("Radio channel " + channel + " failed: " + e);
                }
            }
            // Reached on every exit, including the normal end of a network stream and a stop, so
            // FAILED also means finished.
            state = State.FAILED;
        }

        private InputStream open() throws IOException {
            if (!network) {
                return new FileInputStream(channel);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(channel).openConnection();
            // A stalled connect fails after 5 s and a stalled read after 10 s with an IOException,
            // ending the thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Any final status other than 200 fails the node.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return connection.getInputStream();
        }

        // Decodes Ogg Vorbis; each chained stream brings its own headers
        private void decode(InputStream in) throws IOException, InterruptedException {
            SyncState sync = new SyncState();
            StreamState oggStream = new StreamState();
            Page page = new Page();
            Packet packet = new Packet();
            Info info = new Info();
            Comment comment = new Comment();
            DspState dsp = new DspState();
            Block block = new Block(dsp);
            float[][][] pcm = new float[1][][];
            // Empty until the headers give the channel count.
            int[] index = new int[0];
            int headers = 0;
            boolean found = false;
            while (!stopped) {
                // pageout returns 1 for a whole page, 0 when it needs more bytes, and a negative
                // value when it skipped bytes to resync.
                int result = sync.pageout(page);
                if (result == 0) {
                    // Reads at most 4096 bytes into the sync buffer, then loops to try again for a
                    // page.
                    int offset = sync.buffer(4096);
                    int read = in.read(sync.data, offset, 4096);
                    // End of input ends this stream; for a file, run then reopens it.
                    if (read <= 0) {
                        break;
                    }
                    sync.wrote(read);
                    continue;
                }
                if (result < 0) {
                    continue;
                }
                found = true;
                // A beginning-of-stream page starts a chained stream with a new serial number and
                // fresh header state, so its next three packets are read as headers.
                if (page.bos() != 0) {
                    oggStream.init(page.serialno());
                    info = new Info();
                    info.init();
                    comment = new Comment();
                    comment.init();
                    headers = 0;
                }
                oggStream.pagein(page);
                while (oggStream.packetout(packet) == 1) {
                    // The first three packets are the identification, comment and setup headers;
                    // one rejected as a header means the input is not Vorbis.
                    if (headers < 3) {
                        if (info.synthesis_headerin(comment, packet) < 0) {
                            throw new IOException("not a Vorbis stream");
                        }
                        // After the third header the decoder is rebuilt for this stream's rate and
                        // channels, and startSong may open a new source.
                        if (++headers == 3) {
                            dsp = new DspState();
                            dsp.synthesis_init(info);
                            block = new Block(dsp);
                            index = new int[info.channels];
                            startSong(info, comment);
                        }
                    } else if (block.synthesis(packet) == 0) {
                        // Audio packets are decoded only after all headers; a packet that
                        // block.synthesis rejects is skipped.
                        dsp.synthesis_blockin(block);
                        int count;
                        // pcmout fills pcm[0] with one array per channel and index with each
                        // channel's start offset; synthesis_read marks count frames consumed, so
                        // the next call returns newer ones.
                        while ((count = dsp.synthesis_pcmout(pcm, index)) > 0) {
                            feed(pcm[0], index, count, info.channels, info.rate);
                            dsp.synthesis_read(count);
                        }
                    }
                }
            }
            // Input that ends without one page counts as not Ogg, unless the read ended because of
            // stop.
            if (!found && !stopped) {
                throw new IOException("not an Ogg stream");
            }
        }

        private void startSong(Info info, Comment comment) {
            String artist = comment.query("ARTIST");
            String title = comment.query("TITLE");
            // For example, ARTIST "A" and TITLE "B" give "A - B", TITLE alone gives "B", and no
            // TITLE gives null even with an artist.
            musicInfo = title == null ? null : artist == null ? title : artist + " - " + title;
            // A new source opens only when the rate or channel count changes, so chained songs
            // with the same format keep one source.
            if (format == null || format.getSampleRate() != info.rate || format.getChannels() != info.channels) {
                // Locked against stop, so no source is created after stop has run.
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    format = new AudioFormat(info.rate, 16, info.channels, true, false);
                    // The raw stream sits at the block's centre with linear attenuation, using
                    // range as its distance.
                    soundSystem().rawDataStream(format, false, sourceName, pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F,
                            SoundSystemConfig.ATTENUATION_LINEAR, range);
                    // Resetting appliedVolume makes applyVolume send the volume to the new source.
                    appliedVolume = -1;
                    applyVolume();
                }
                // Rebuilt so band frequencies match the new sample rate.
                visualizer = new AudioVisualizer(VISUALIZER_BUFFER, info.rate);
            }
        }

        // Hands 16-bit PCM to the sound system, no faster than it plays and LEAD seconds ahead
        private void feed(float[][] pcm, int[] index, int count, int channels, int rate) throws InterruptedException {
            // Two bytes per sample per channel; for example, 1024 stereo frames make 4096 bytes.
            byte[] bytes = new byte[count * channels * 2];
            synchronized (samples) {
                for (int i = 0; i < count; i++) {
                    float mono = 0;
                    for (int c = 0; c < channels; c++) {
                        // Clamped to [-1, 1] so that scaling by 32767 stays within signed 16-bit
                        // range.
                        float value = Math.max(-1.0F, Math.min(1.0F, pcm[c][index[c] + i]));
                        int sample = (int) (value * 32767);
                        // Low byte first, matching the format's little-endian setting, with
                        // channels interleaved frame by frame.
                        bytes[(i * channels + c) * 2] = (byte) sample;
                        bytes[(i * channels + c) * 2 + 1] = (byte) (sample >> 8);
                        // The average of the clamped channels goes into the visualizer ring.
                        mono += value / channels;
                    }
                    samples[samplesEnd] = mono;
                    // Wraps at the ring length, overwriting the oldest sample.
                    samplesEnd = (samplesEnd + 1) % samples.length;
                }
            }
            // Volume is reapplied on each feed, so a change in the player's single mode takes
            // effect without an outside call.
            synchronized (this) {
                if (stopped) {
                    return;
                }
                applyVolume();
                soundSystem().feedRawAudioData(sourceName, bytes);
            }
            // The clock starts at the first feed, after connecting and header parsing, so those
            // delays are not counted against pacing.
            if (startMillis == 0) {
                startMillis = System.currentTimeMillis();
            }
            secondsFed += (double) count / rate;
            // PLAYING begins once LEAD seconds have been handed over, for example 22050 frames at
            // 44100 Hz.
            if (state == State.BUFFERING && secondsFed >= LEAD) {
                state = State.PLAYING;
            }
            // For example, 3.0 s fed with 2000 ms elapsed gives 2500 - 2000 = 500 ms of sleep,
            // keeping feeding about LEAD seconds ahead of the clock. If decoding falls behind,
            // ahead is negative and there is no sleep.
            long ahead = (long) ((secondsFed - LEAD) * 1000) - (System.currentTimeMillis() - startMillis);
            if (ahead > 0) {
                Thread.sleep(ahead);
            }
        }

        float[] latestSamples() {
            float[] latest = new float[samples.length];
            synchronized (samples) {
                for (int i = 0; i < samples.length; i++) {
                    // Starting at samplesEnd orders the copy oldest first; before the ring fills,
                    // the leading entries are zeros.
                    latest[i] = samples[(samplesEnd + i) % samples.length];
                }
            }
            return latest;
        }

        // While the player's single mode names another radio, this one plays silently
        synchronized void applyVolume() {
            if (format == null || stopped) {
                return;
            }
            HbmPlayerProps props = HbmPlayerProps.getData(MainRegistry.proxy.me());
            // Checked against the client world, so both position and dimension must match the
            // chosen radio.
            boolean excluded = props.hasAnyRadioSingleMode() && !props.checkRadioSingle(Minecraft.func_71410_x().field_71441_e, pos);
            float effective = excluded ? 0.0F : volume;
            // setVolume is called only on a change, since feed calls this for every chunk.
            if (effective != appliedVolume) {
                soundSystem().setVolume(sourceName, effective);
                appliedVolume = effective;
            }
        }

        synchronized void applyRange() {
            if (format != null && !stopped) {
                // Changes the fade distance of the existing source.
                soundSystem().setDistOrRoll(sourceName, range);
            }
        }

        // The thread ends at its next read or feed
        synchronized void stop() {
            // Set inside the lock, so a feed already holding it finishes its write and any later
            // one sees stopped.
            stopped = true;
            // A source exists only once format is set, so a node stopped before its headers have
            // nothing to remove.
            if (format != null) {
                soundSystem().removeSource(sourceName);
            }
        }
    }
}
