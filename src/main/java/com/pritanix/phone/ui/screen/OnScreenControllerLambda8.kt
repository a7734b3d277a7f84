/*
 * Press handler for one button. While the controls are hidden, it selects this button's key and
 * turns the boolean preference to true when it is stored as false. Otherwise, if the button is
 * enabled, it toggles the controls hider or the keyboard, depending on the button type.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.pritanix.phone.utils.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class OnScreenControllerLambda8(
    private val selected: String,
    private val scope: CoroutineScope,
    private val buttonState: ButtonState,
    private val enabled: Boolean,
    private val onToggle: (Boolean) -> Unit,
    private val hidden: MutableState<Boolean>,
    private val selectedKey: MutableState<String?>,
    private val context: Context,
    private val key: Preferences.Key<Boolean>,
    private val hiderState: MutableState<Boolean>,
    private val keyboardState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (hidden.value) {
            selectedKey.value = selected
            scope.launch {
                // A missing key reads as null, not false, so the preference is only written when
                // it already holds false.
                if (context.dataStore.data.first()[key] == false) {
                    context.dataStore.edit { preferences ->
                        preferences[key] = true
                    }
                }
            }
        }
        // hidden is not changed above, so this and the keyboard branch run only when the first
        // branch did not. Toggling the hider also sets the keyboard state to false and passes
        // false to onToggle.
        if (buttonState.buttonType == ButtonType.ControlsHider && enabled && !hidden.value) {
            hiderState.value = !hiderState.value
            keyboardState.value = false
            onToggle(false)
        }
        // A button has a single type, so at most one of the two toggles runs. onToggle receives
        // the new keyboard state.
        if (buttonState.buttonType == ButtonType.Keyboard && enabled && !hidden.value) {
            keyboardState.value = !keyboardState.value
            onToggle(keyboardState.value)
        }
    }
}
