// Stand-in for the game's FontRenderer: 6 px a character; it records what it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public final List<String> drawn = new ArrayList<>();

    public int func_78276_b(String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
        return x + text.length() * 6;
    }

    public String func_78269_a(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / 6));
    }
}
