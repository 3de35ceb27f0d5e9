/*
 * Checks the radio tile in the shared game: its screen opening and closing, control clicks
 * reaching the server and coming back only nearby, per-player settings in individual mode, NBT
 * save and load, and settings landing in the client's HbmPlayerProps.
 */
package com.selnera;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.extprop.HbmPlayerProps;
import com.selnera.tileentity.machine.TileEntityThreePointSixFMRadio;
import com.selnera.util.fauxpointtwelve.BlockPos;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.jupiter.api.Test;

class RadioTileTest extends GameTest {

    @Test
    void placedRadioOpensItsScreenAndEscOrInventoryKeyClosesIt() throws Exception {
        open(0, 64, 0);
        assertTrue(tile(false, 0, 64, 0) != null && tile(true, 0, 64, 0) != null);
        assertTrue(run("move 95 142", "screen").contains("User mode: Shared"));
        assertTrue(run("key 1").contains("screen: none"));
        assertTrue(run("use 0 64 0").contains("screen: GuiScreenThreePointSixFMRadio"));
        assertTrue(run("key 18").contains("screen: none"));
    }

    @Test
    void screenControlsReachServerAndComeBackOnlyFromNearbyAndPerPlayerWhenIndividual() throws Exception {
        open(3, 64, 0);
        // From z 17 the slider click leaves the server tile at 0.75, the volume other tests see on
        // a radio nobody has changed.
        run("goto 3 65 17", "click 314 100", "click 95 142");
        assertEquals(0.75F, tile(false, 3, 64, 0).getEffectiveClientData().volume);
        run("goto 3 65 2", "click 314 100", "release 314 100");
        // Back at z 2 the same click comes back to the client tile as about 0.486, which the
        // screen shows as 49%.
        assertEquals(0.486F, tile(true, 3, 64, 0).getEffectiveClientData().volume, 0.001F);
        assertTrue(run("move 310 100", "screen").contains("Volume: 49%"));
        run("click 95 142");
        assertFalse(tile(true, 3, 64, 0).isMultiuser);
        assertTrue(run("move 95 142", "screen").contains("User mode: Individual"));
        run("click 314 100", "release 314 100");
        EntityPlayerMP other = new EntityPlayerMP(game.server, "Other");
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74776_a("volume", 0.2F);
        // Applies a second player's change straight on the server tile; in individual mode it must
        // not reach this player's client view.
        tile(false, 3, 64, 0).receiveControl(other, nbt);
        assertEquals(0.486F, tile(true, 3, 64, 0).getEffectiveClientData().volume, 0.001F);
        TileEntityThreePointSixFMRadio othersView = new TileEntityThreePointSixFMRadio();
        ByteBuf buf = Unpooled.buffer();
        // Serializing for the other player writes their own settings, so a fresh tile reading the
        // buffer sees their 0.2.
        tile(false, 3, 64, 0).serialize(buf, other);
        othersView.deserialize(buf);
        assertEquals(0.2F, othersView.getEffectiveClientData().volume);
    }

    @Test
    void settingsSurviveSaveAndLoad() throws Exception {
        turnOn(12, 64, 0, station + "dusk.ogg");
        NBTTagCompound nbt = new NBTTagCompound();
        tile(false, 12, 64, 0).func_145841_b(nbt);
        TileEntityThreePointSixFMRadio loaded = new TileEntityThreePointSixFMRadio();
        loaded.func_145839_a(nbt);
        assertEquals(tile(false, 12, 64, 0).getEffectiveClientData(), loaded.getEffectiveClientData());
        // Differing from a fresh tile's data shows the save carried what turnOn set, not just
        // defaults.
        assertNotEquals(new TileEntityThreePointSixFMRadio().getEffectiveClientData(), loaded.getEffectiveClientData());
        // After switching to individual mode and moving the slider, a second round trip must give
        // identical bytes when both tiles serialize for this player.
        run("click 95 142", "click 314 100", "release 314 100");
        tile(false, 12, 64, 0).func_145841_b(nbt);
        loaded.func_145839_a(nbt);
        ByteBuf saved = Unpooled.buffer(), restored = Unpooled.buffer();
        tile(false, 12, 64, 0).serialize(saved, game.serverPlayer);
        loaded.serialize(restored, game.serverPlayer);
        assertEquals(saved, restored);
    }

    @Test
    void playerSettingsReachTheClientsProps() throws Exception {
        open(15, 64, 0);
        HbmPlayerProps props = HbmPlayerProps.getData(game.clientPlayer);
        BlockPos pos = new BlockPos(15, 64, 0);
        // While single mode is off, the HUD sync button at (297, 142) reports that it needs single
        // mode.
        assertTrue(run("click 297 142", "move 297 142", "screen").contains("HUD sync: Off (requires single mode)"));
        run("click 275 142");
        assertTrue(props.checkRadioSingle(game.client, pos) && props.checkRadioHUDSync(game.client, pos));
        assertTrue(run("move 297 142", "screen").contains("HUD sync: On"));
        // It is checked after closing and reopening the screen, both in the props and in the hover
        // text.
        run("click 320 142", "key 1", "use 15 64 0");
        assertTrue(props.isRadioVisualizerEnabled());
        assertTrue(run("move 320 94", "screen").contains("Visualizer: On"));
    }
}
