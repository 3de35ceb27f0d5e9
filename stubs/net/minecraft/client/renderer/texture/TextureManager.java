// Stand-in for the game's TextureManager: it reads a texture's PNG once and warns when it is missing.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;

public class TextureManager {
    private final Set<String> loaded = new HashSet<>();

    public void func_110577_a(ResourceLocation location) {
        try {
            if (loaded.add(location.toString())) {
                ImageIO.read(getClass().getResource("/assets/" + location.domain + "/" + location.path)).getWidth();
            }
        } catch (Exception e) {
            LogManager.getLogger().warn("Failed to load texture: " + location, e);
        }
    }
}
