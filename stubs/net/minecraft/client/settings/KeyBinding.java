// Stand-in for the game's KeyBinding.
package net.minecraft.client.settings;

public class KeyBinding {
    private final int keyCode;

    /**
     * Takes only a key code; the game's constructor also takes a description and a category.
     */
    public KeyBinding(int keyCode) {
        this.keyCode = keyCode;
    }

    public int func_151463_i() {
        return keyCode;
    }
}
