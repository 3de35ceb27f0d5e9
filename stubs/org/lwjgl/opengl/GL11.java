// Stand-in for LWJGL 2's GL11: there is no OpenGL context, so it changes no state.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_RESCALE_NORMAL = 0x803A;

    public static void glDisable(int cap) {
    }

    public static void glEnable(int cap) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }
}
