/*
 * Keeps a mouse icon in step with the SDL cursor: about every 16 ms it reads the SDL mouse
 * position, adds the optional offsets (null counts as 0), scales to screen size when both SDL
 * dimensions are positive, and stores the rounded result in iconOffset. The loop has no exit of
 * its own and ends only when its coroutine is cancelled during delay.
 */
package com.pritanix.phone.ui.items

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

import kotlinx.coroutines.delay

import org.libsdl.app.SDLActivity

import kotlin.math.roundToInt

suspend fun mouseIconLoop(
    sdlWidth: Int,
    sdlHeight: Int,
    screenWidth: Int,
    screenHeight: Int,
    offsetXMouse: MutableState<Float?>,
    offsetYMouse: MutableState<Float?>,
    iconOffset: MutableState<IntOffset>
) {
    while (true) {
        val mouseX = SDLActivity.getMouseX()
        val dx = offsetXMouse.value ?: 0f

        val mouseY = SDLActivity.getMouseY()
        val dy = offsetYMouse.value ?: 0f

        val x: Float
        val y: Float

        if (sdlWidth > 0 && sdlHeight > 0) {
            // quy đổi tọa độ SDL sang tọa độ màn hình
            val ratioX = screenWidth.toFloat() / sdlWidth
            val ratioY = screenHeight.toFloat() / sdlHeight

            // Example: SDL width 640 and screen width 1920 give ratioX 3, so mouseX 100 with dx 5
            // lands at x 315.
            x = (mouseX + dx) * ratioX
            y = (mouseY + dy) * ratioY
        } else {
            // chưa biết size SDL -> dùng tạm
            x = (mouseX + dx)
            y = (mouseY + dy)
        }

        iconOffset.value = IntOffset(
            x = x.roundToInt(),
            y = y.roundToInt()
        )

        delay(16) // khoảng 60 FPS
    }
}
