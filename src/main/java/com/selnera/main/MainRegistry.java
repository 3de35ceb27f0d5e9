/*
 * Mod entry point. At pre-init it loads the radio config and registers the radio block, its tile
 * entity, the GUI handler and the network packets. The proxy field holds ClientProxy or
 * ServerProxy according to the side, so shared code can call proxy methods that only act on the
 * client.
 */
package com.selnera.main;

import com.selnera.blocks.machine.BlockThreePointSixFMRadio;
import com.selnera.config.RadioConfig;
import com.selnera.handler.GUIHandler;
import com.selnera.packet.PacketDispatcher;
import com.selnera.tileentity.machine.TileEntityThreePointSixFMRadio;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = MainRegistry.MODID)
public class MainRegistry {

    /**
     * The mod ID also names the network channel and the logger.
     */
    public static final String MODID = "hbm";

    @Mod.Instance(MODID)
    public static MainRegistry instance;

    @SidedProxy(clientSide = "com.selnera.main.ClientProxy", serverSide = "com.selnera.main.ServerProxy")
    public static ServerProxy proxy;

    public static final Logger logger = LogManager.getLogger(MODID);

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The config is loaded first so that RadioConfig's static fields hold values before the
        // rest of registration; a config file that fails to load throws out of pre-init.
        RadioConfig.load(new File(event.getModConfigurationDirectory(), "hbmRadio.cfg"));
        GameRegistry.registerBlock(new BlockThreePointSixFMRadio(), "machine_radio");
        GameRegistry.registerTileEntity(TileEntityThreePointSixFMRadio.class, "tileentity_radio");
        // Registered with this instance, so the block's player.openGui(MainRegistry.instance, ...)
        // reaches this handler.
        NetworkRegistry.INSTANCE.registerGuiHandler(instance, new GUIHandler());
        PacketDispatcher.registerPackets();
    }
}
