package com.selnera;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.extprop.HbmPlayerProps;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toserver.NBTControlPacket;
import com.selnera.tileentity.machine.TileEntityThreePointSixFMRadio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import paulscode.sound.SoundSystem;
import standin.Launcher;
import standin.RadioStation;

// One game for all tests, its channel list a stand-in station's (dawn, dusk, mix: both chained)
public abstract class GameTest {

    protected static Launcher game;
    protected static Path songs;
    protected static String station;
    /**
     * Positions as "x y z", the exact form the break command takes in reset.
     */
    private final List<String> placed = new ArrayList<>();

    @BeforeAll
    static void startGame() throws Exception {
        // Static fields: only the first test class builds the station and game, and later ones
        // reuse them.
        if (game == null) {
            songs = Files.createTempDirectory("station");
            for (String song : new String[] {"dawn", "dusk"}) {
                byte[] data = Files.readAllBytes(Paths.get("stubs/station/" + song + ".ogg"));
                Files.write(songs.resolve(song + ".ogg"), data);
                Files.write(songs.resolve("mix.ogg"), data, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            // Port 0 lets the station pick any free port, which is read back into the base URL
            // every test builds channels from.
            station = "http://127.0.0.1:" + RadioStation.start(0, songs.toFile()).getAddress().getPort() + "/";
            Path config = Files.createTempDirectory("config");
            // RadioTest.connectionLimitWarns turns on three radios against this maxConnections=2.
            Files.write(config.resolve("hbmRadio.cfg"), ("maxRange=41\nmaxConnections=2\nchannelListUrl=" + station + "channels.json").getBytes());
            game = new Launcher("com.selnera.main.MainRegistry", config.toFile());
        }
    }

    @AfterEach
    void reset() throws Exception {
        // Key 1 closes any open screen before the placed radios are broken.
        game.run("key 1");
        for (String pos : placed) {
            game.run("break " + pos);
        }
        HbmPlayerProps props = HbmPlayerProps.getData(game.serverPlayer);
        props.disableRadioSingle();
        props.disableRadioHUDSync();
        props.setRadioVisualizer(false);
    }

    protected static String run(String... commands) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            out.append(game.run(command)).append('\n');
        }
        return out.toString();
    }

    // Places a radio, stands beside it and opens its screen
    protected void open(int x, int y, int z) throws Exception {
        placed.add(x + " " + y + " " + z);
        run("place " + x + " " + y + " " + z + " machine_radio", "goto " + x + " " + (y + 1) + " " + (z + 2), "use " + x + " " + y + " " + z, "tick 1");
    }

    protected void turnOn(int x, int y, int z, String channel) throws Exception {
        open(x, y, z);
        control(x, y, z, "channel", channel);
        run("click 95 100");
    }

    protected static TileEntityThreePointSixFMRadio tile(boolean client, int x, int y, int z) {
        // Picks the client or server world by the flag; a tile of another type at that block
        // throws ClassCastException.
        return (TileEntityThreePointSixFMRadio) (client ? game.client : game.server).func_147438_o(x, y, z);
    }

    protected static void control(int x, int y, int z, String key, String channel) {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74778_a(key, channel);
        PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(nbt, x, y, z));
    }

    protected static SoundSystem.Source source(int x, int y, int z) {
        return game.mc.func_147118_V().field_147694_f.field_148620_e.sources.get("radio_" + x + "_" + y + "_" + z);
    }

    // Ticks until a frame of the screen shows the text, at most 10 seconds
    protected static String waitForScreen(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            String frame = run("screen");
            if (frame.contains(text)) {
                return frame;
            }
            run("tick 1");
        }
        // fail always throws, so this return is never reached; the message ends with one more
        // frame to show what was on screen instead.
        return fail("never shown: " + text + "\n" + run("screen"));
    }
}
