// Stand-in for LWJGL 2's Mouse; the launcher sets the event, in scaled screen coordinates.
package org.lwjgl.input;

public class Mouse {
    public static int eventX;
    public static int eventY;
    public static int eventButton = -1;
    public static boolean eventButtonState;
    public static int eventDWheel;

    public static int getEventDWheel() {
        return eventDWheel;
    }
}
