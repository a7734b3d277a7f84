/*
 * Stand-in for SDL's SDLActivity (org.libsdl.app). No native engine runs here: this class keeps what
 * the engine would receive from the app (the start arguments, the keys held and sent) and the mouse
 * position that the engine would report, so the app's own code can run against it.
 */
package org.libsdl.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SDLActivity extends ComponentActivity {
    /** The arguments the engine was started with. */
    public static String[] arguments = new String[0];
    /** Keys held down now. */
    public static final Set<Integer> keysHeld = new LinkedHashSet<>();
    /** Every key event sent, in order: the key code for a press, minus the key code for a release. */
    public static final List<Integer> keysSent = new ArrayList<>();
    /** The mouse position in the engine's coordinates. */
    public static float mouseX;
    public static float mouseY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    /** What the engine's main function gets; subclasses name the game to run. */
    protected String[] getArguments() {
        return new String[0];
    }

    public static void onNativeKeyDown(int keyCode) {
        keysHeld.add(keyCode);
        keysSent.add(keyCode);
    }

    public static void onNativeKeyUp(int keyCode) {
        keysHeld.remove(keyCode);
        keysSent.add(-keyCode);
    }

    public static float getMouseX() {
        return mouseX;
    }

    public static float getMouseY() {
        return mouseY;
    }
}
