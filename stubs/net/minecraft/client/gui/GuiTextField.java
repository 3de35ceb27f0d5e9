// Stand-in for the game's GuiTextField: it draws its text from lineScrollOffset.
package net.minecraft.client.gui;

public class GuiTextField {
    private final FontRenderer font;
    private final int x;
    private final int y;
    private final int width;
    private String text = "";
    private int maxLength = 32;
    private int textColor;
    private int disabledColor;
    private boolean enabled = true;
    public int field_146225_q;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
    }

    public void func_146194_f() {
        font.func_78276_b(font.func_78269_a(text.substring(field_146225_q), width), x, y, enabled ? textColor : disabledColor);
    }

    public void func_146193_g(int color) {
        textColor = color;
    }

    public void func_146204_h(int color) {
        disabledColor = color;
    }

    public void func_146185_a(boolean background) {
    }

    public void func_146184_c(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Ignores the position. The game's version also moves the scroll offset.
     */
    public void func_146190_e(int position) {
    }

    public void func_146196_d() {
        field_146225_q = 0;
    }

    /**
     * Always the full width. The game subtracts 8 while the background is drawn.
     */
    public int func_146200_o() {
        return width;
    }
}
