/*
 * Kinds of on-screen button: default, d-pad parts, controls hider and keyboard.
 */
package com.pritanix.phone.ui.screen;

public enum ButtonType {
    Default,
    Dpad,
    DpadUp,
    DpadDown,
    DpadLeft,
    DpadRight,
    ControlsHider,
    Keyboard;
}
