/*
 * Applies a signed delta to the alpha (selector 0) or the size percent (any other selector) of the
 * currently selected button. It clamps the result to 0..1 and saves the button state in a
 * coroutine.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnScreenControllerLambda3(
    private val selectedKey: MutableState<String?>,
    private val scope: CoroutineScope,
    private val availableButtons: MutableState<Map<String, ButtonState>>,
    private val context: Context,
    private val classId: Int
) : Function1<Float, Unit> {
    override fun invoke(delta: Float) {
        when (this.classId) {
            0 -> {
                // Nothing changes when no key is selected or the key has no entry in the map.
                // Example: alpha 0.95 plus 0.1 is clamped to 1.0.
                selectedKey.value?.let { key ->
                    availableButtons.value[key]?.let { state ->
                        state.alpha = (state.alpha + delta).coerceIn(0f, 1f)
                        // The save runs later, so it stores whatever the state holds when the
                        // coroutine runs.
                        scope.launch {
                            state.saveButtonState(context)
                        }
                    }
                }
            }

            else -> {
                // Same path for sizePercent. Example: 0.05 minus 0.1 is clamped to 0.
                selectedKey.value?.let { key ->
                    availableButtons.value[key]?.let { state ->
                        state.sizePercent = (state.sizePercent + delta).coerceIn(0f, 1f)
                        scope.launch {
                            state.saveButtonState(context)
                        }
                    }
                }
            }
        }
    }
}
