/*
 * Checks the station panel that the click at (255, 120) opens: closing keeps the channel, a picked
 * row sets it without the slider underneath taking the click, and a long list scrolls to its end.
 */
package com.selnera;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.config.RadioConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

// The panel at 427x240 has its close button at (320, 35) and 13 list rows from y 49, 12 px each
class SelectionPanelTest extends GameTest {

    @Test
    void closeChangesNothingAndPickingAStationSetsTheRadiosChannel() throws Exception {
        open(0, 82, 0);
        String channel = tile(false, 0, 82, 0).getEffectiveClientData().radioChannel;
        run("click 255 120");
        waitForScreen("\"dawn\"");
        run("click 320 35");
        assertEquals(channel, tile(false, 0, 82, 0).getEffectiveClientData().radioChannel);
        run("click 255 120");
        String frame = waitForScreen("\"mix\"");
        assertTrue(frame.contains("\"Stand-in station\" at 94,51 #C4BF00") && frame.contains("\"dawn\" at 102,63 #FFFFFF"));
        // The mix row lies on the volume slider, which must not take the click too
        run("click 300 96");
        // y 96 falls in the fourth row, y 85 to 96, which holds mix after the group line, dawn and
        // dusk; the unchanged 0.75 volume shows the slider ignored the click.
        assertEquals(0.75F, tile(true, 0, 82, 0).getEffectiveClientData().volume);
        assertEquals(station + "mix.ogg", tile(true, 0, 82, 0).getEffectiveClientData().radioChannel);
        assertTrue(run("move 255 120", "screen").contains("Select radio stream"));
        run("click 255 120");
        waitForScreen("\"mix\" at 102,87 #00AA13");
    }

    @Test
    void longListScrollsDownToItsLastStation() throws Exception {
        StringBuilder json = new StringBuilder("{\"Many\": {\"s0\": \"c0\"");
        for (int i = 1; i < 20; i++) {
            json.append(", \"s").append(i).append("\": \"c").append(i).append('"');
        }
        Path list = Files.createTempFile("channels", ".json");
        Files.write(list, json.append("}}").toString().getBytes());
        String url = RadioConfig.channelListUrl;
        // Restored in finally so later tests get the station's list again.
        RadioConfig.channelListUrl = list.toUri().toString();
        try {
            open(3, 82, 0);
            run("click 255 120");
            // The group takes the first of the 13 rows and s0 to s11 the rest, so s11 sits on the
            // last row, its text at y 195.
            waitForScreen("\"s11\" at 102,195");
            for (int i = 0; i < 9; i++) {
                run("wheel -120");
            }
            String frame = run("screen");
            // 21 lines with 13 shown leave 8 to scroll; scrolled to the end, s7 to s19 are
            // visible, so s6 is not.
            assertTrue(frame.contains("\"s19\" at 102,195"));
            assertFalse(frame.contains("\"s6\""));
        } finally {
            RadioConfig.channelListUrl = url;
        }
    }
}
