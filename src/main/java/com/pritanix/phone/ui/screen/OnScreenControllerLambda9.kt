/*
 * Drag callback that stores a button's position as fractions of the current width and height
 * states, then saves the button state in a coroutine.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnScreenControllerLambda9(
    private val buttonState: ButtonState,
    private val scope: CoroutineScope,
    private val widthState: MutableFloatState,
    private val heightState: MutableFloatState,
    private val context: Context
) : Function2<Float, Float, Unit> {
    override fun invoke(x: Float, y: Float) {
        // Example: x of 540 with a width of 1080 stores 0.5.
        buttonState.offsetXPercent = x / widthState.floatValue
        buttonState.offsetYPercent = y / heightState.floatValue
        scope.launch {
            buttonState.saveButtonState(context)
        }
    }
}
