// Stand-in for LWJGL 2's Keyboard; the launcher sets the event.
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static int eventKey;

    public static void enableRepeatEvents(boolean enable) {
    }
}
