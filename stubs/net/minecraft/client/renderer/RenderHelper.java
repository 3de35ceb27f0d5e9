// Stand-in for the game's RenderHelper: no lighting to switch.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void func_74518_a() {
    }
}
