// Stand-in for the game's GuiScreen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    private GuiButton selectedButton;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) {
            field_146292_n.get(i).func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    protected void func_73864_a(int x, int y, int button) {
        // Indexed as in the game: an action may rebuild the list.
        for (int i = 0; button == 0 && i < field_146292_n.size(); i++) {
            GuiButton guiButton = field_146292_n.get(i);
            if (guiButton.func_146116_c(field_146297_k, x, y)) {
                selectedButton = guiButton;
                func_146284_a(guiButton);
            }
        }
    }

    protected void func_146286_b(int x, int y, int button) {
        if (selectedButton != null && button == 0) {
            selectedButton.func_146118_a(x, y);
            selectedButton = null;
        }
    }

    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    public void func_146274_d() {
        // Uses the event position as given. The game instead scales LWJGL's pixel position to the
        // screen, flips y, and also reports drags to func_146273_a.
        if (Mouse.eventButtonState) {
            func_73864_a(Mouse.eventX, Mouse.eventY, Mouse.eventButton);
        } else if (Mouse.eventButton != -1) {
            func_146286_b(Mouse.eventX, Mouse.eventY, Mouse.eventButton);
        }
    }

    public void func_146282_l() {
        // Calls func_73869_a for every key event and passes no character. The game does this only
        // for key presses, with the typed character.
        func_73869_a((char) 0, Keyboard.eventKey);
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
    }

    protected void func_146279_a(String text, int x, int y) {
        func_146283_a(Arrays.asList(text), x, y);
    }

    protected void func_146283_a(List<String> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            field_146289_q.func_78276_b(lines.get(i), x + 12, y - 12 + i * 10, 0xFFFFFF);
        }
    }
}
