// Stand-in for the game's GameSettings.
package net.minecraft.client.settings;

public class GameSettings {
    public final KeyBinding field_151445_Q = new KeyBinding(18);
}
