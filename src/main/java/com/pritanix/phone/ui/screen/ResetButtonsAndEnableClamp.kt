/*
 * Resets every button in buttonStates to its default offset, size, alpha and key code and saves
 * each one, then stores true under the clamp key. A second loop passes each button to clampButton
 * with the screen size states and saves it again.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.Preferences
import com.pritanix.phone.utils.PreferencesStorage

suspend fun resetButtonsAndEnableClamp(
    context: Context,
    clampButtonsPrefsKey: Preferences.Key<Boolean>,
    buttonStates: MutableState<Map<String, ButtonState>>,
    clampButtonsFlow: MutableState<Boolean>,
    screenWidthPx: MutableFloatState,
    screenHeightPx: MutableFloatState,
    selectedButtonId: MutableState<String?>,
) {
    buttonStates.value.values.forEach { state ->
        state.offsetXPercent = state.defaultOffsetXPercent
        state.offsetYPercent = state.defaultOffsetYPercent
        state.sizePercent = state.defaultSizePercent
        state.alpha = state.defaultAlpha
        state.sdlKeyCode = state.defaultSdlKeyEvent
        state.saveButtonState(context)
    }
    PreferencesStorage.setBooleanValue(context, clampButtonsPrefsKey, true)
    buttonStates.value.values.forEach { state ->
        clampButton(clampButtonsFlow, screenWidthPx, screenHeightPx, state)
        state.saveButtonState(context)
    }
    // Clears the selection only after all buttons are reset and saved.
    selectedButtonId.value = null
}
