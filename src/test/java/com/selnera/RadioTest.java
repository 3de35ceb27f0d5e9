package com.selnera;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.extprop.HbmPlayerProps;
import com.selnera.sound.Radio;
import com.selnera.util.fauxpointtwelve.BlockPos;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import paulscode.sound.SoundSystem;

class RadioTest extends GameTest {

    @Test
    void streamShowsConnectingThenEachSongsInfo() throws Exception {
        // The socket is bound but nothing ever answers on it, so the radio stays connecting;
        // leaving the try closes it before the channel moves to mix.ogg.
        try (ServerSocket silent = new ServerSocket(0)) {
            turnOn(0, 70, 0, "http://127.0.0.1:" + silent.getLocalPort() + "/silent.ogg");
            waitForScreen("\"Connecting...\"");
        }
        control(0, 70, 0, "channel", station + "mix.ogg");
        // mix.ogg carries dawn then dusk, so the shown title has to change from dawn's to Dusk
        // while the stream plays.
        assertTrue(waitForScreen("\"Stand-in Duo - Daw\"").contains("#7D10C0"));
        waitForScreen("\"Dusk\" at 136,99 #7D10C0");
    }

    @Test
    void sourceFollowsTheSliders() throws Exception {
        turnOn(3, 70, 0, station + "dawn.ogg");
        waitForScreen("Stand-in Duo");
        run("click 314 100", "release 314 100", "click 314 122", "release 314 122", "tick 2");
        SoundSystem.Source source = source(3, 70, 0);
        assertEquals(0.486F, source.volume, 0.001F);
        assertEquals(21.0F, source.distance);
        long fed = source.bytesFed;
        run("tick 10");
        assertTrue(source.bytesFed > fed);
    }

    @Test
    void connectionLimitWarns() throws Exception {
        for (int x = 9; x <= 15; x += 3) {
            turnOn(x, 70, 0, station + "dawn.ogg");
        }
        waitForScreen("\"Maximum network co");
    }

    @Test
    void unreachableChannelIsAMismatchUntilRefreshed() throws Exception {
        Path late = songs.resolve("late.ogg");
        try {
            turnOn(18, 70, 0, station + "late.ogg");
            // late.ogg does not exist yet, so the channel fails; once the file is copied in, the
            // click at (95, 120) must make the same channel play.
            waitForScreen("\"Internal radio sys");
            Files.copy(songs.resolve("dawn.ogg"), late);
            run("click 95 120");
            waitForScreen("\"Stand-in Duo - Daw");
        } finally {
            Files.delete(late);
        }
    }

    @Test
    void localFilePlaysAsFileUntilTheRadioBreaks() throws Exception {
        turnOn(21, 70, 0, new File("stubs/station/dusk.ogg").getAbsolutePath());
        // A plain file path is drawn in #34BFC5, where a stream's title is #7D10C0.
        waitForScreen("\"Dusk\" at 136,99 #34BFC5");
        run("break 21 70 0");
        assertTrue(source(21, 70, 0).removed);
        assertNull(Radio.getChannelAt(new BlockPos(21, 70, 0)));
    }

    @Test
    void singleModeSilencesOtherRadios() throws Exception {
        turnOn(24, 70, 0, station + "dawn.ogg");
        turnOn(27, 70, 0, station + "dusk.ogg");
        waitForScreen("Dusk");
        run("click 275 142", "key 1", "use 24 70 0", "tick 5");
        waitForScreen("\"Another radio is c");
        // The other radio is muted to 0 while the one picked for single mode keeps 0.75, which the
        // muted one returns to once single mode is off.
        assertEquals(0.0F, source(24, 70, 0).volume);
        assertEquals(0.75F, source(27, 70, 0).volume);
        HbmPlayerProps.getData(game.serverPlayer).disableRadioSingle();
        run("tick 5");
        assertEquals(0.75F, source(24, 70, 0).volume);
    }
}
