// Stand-in for the game's client; serverPlayer, its player on the integrated server, stands for its connection.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

public class Minecraft {
    private static Minecraft instance;
    public EntityPlayer field_71439_g;
    public World field_71441_e;
    public EntityPlayerMP serverPlayer;
    public GuiScreen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameSettings field_71474_y = new GameSettings();
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /**
     * Wall-clock milliseconds; the game reads LWJGL's timer instead.
     */
    public static long func_71386_F() {
        return System.currentTimeMillis();
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            // Size is fixed at 427x240; the game passes the scaled window size.
            screen.func_146280_a(this, 427, 240);
        }
    }
}
