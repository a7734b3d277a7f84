/*
 * Callback that launches resetButtonsAndEnableClamp in the given scope with the context, the clamp
 * preference key and the shared button, clamp, size and selection states.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnScreenControllerLambda5(
    private val scope:  CoroutineScope,
    private val context: Context,
    private val clampButtonsPrefsKey: Preferences.Key<Boolean>,
    private val buttonStates: MutableState<Map<String, ButtonState>>,
    private val clampButtonsFlow: MutableState<Boolean>,
    private val widthState: MutableFloatState,
    private val heightState: MutableFloatState,
    private val selectedButtonId: MutableState<String?>
) : Function0<Unit> {
    /**
     * The state holders themselves are handed over, not their values, so resetButtonsAndEnableClamp sees
     * whatever they hold when the coroutine runs.
     */
    override fun invoke() {
        // invoke returns at once, and the reset does not run if the scope is cancelled before the
        // coroutine starts.
        scope.launch {
            resetButtonsAndEnableClamp(
                context, clampButtonsPrefsKey, buttonStates, clampButtonsFlow, widthState, heightState, selectedButtonId
            )
        }
    }
}
