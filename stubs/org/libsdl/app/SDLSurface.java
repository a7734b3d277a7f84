/*
 * Stand-in for SDL's SDLSurface (org.libsdl.app): only the fixed size of the engine's surface,
 * 0 when the surface takes the whole screen.
 */
package org.libsdl.app;

public class SDLSurface {
    public static int fixedWidth = 0;
    public static int fixedHeight = 0;
}
