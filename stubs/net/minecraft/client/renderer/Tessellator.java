// Stand-in for the game's Tessellator: each draw records its quads and colour.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();
    public final List<String> drawn = new ArrayList<>();
    private int vertices;
    private int color;

    public void func_78382_b() {
        vertices = 0;
    }

    public void func_78378_d(int rgb) {
        color = rgb;
    }

    public void func_78380_c(int brightness) {
    }

    public void func_78375_b(float x, float y, float z) {
    }

    public void func_78377_a(double x, double y, double z) {
        vertices++;
    }

    public int func_78381_a() {
        // Only logs. The game draws the vertices with OpenGL.
        drawn.add(String.format("quads %d #%06X", vertices / 4, color & 0xFFFFFF));
        return vertices;
    }
}
