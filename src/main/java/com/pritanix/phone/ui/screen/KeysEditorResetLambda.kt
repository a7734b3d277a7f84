/*
 * Builds a suspend lambda that puts every editable button's key back to its default and saves it.
 * It then syncs selectedKeyCode with the current button and clears shouldReset.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun KeysEditorResetLambda(
    scope: CoroutineScope,
    currentButton: MutableState<ButtonState>,
    buttonsToEdit: ArrayList<ButtonState>,
    context: Context,
    selectedKeyCode: MutableIntState,
    shouldReset: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    // Reset all buttons to default
    scope.launch {
        // This loop runs in a launched coroutine, so the lines after the launch block can run
        // before it finishes.
        buttonsToEdit.forEach { button ->
            button.sdlKeyCode = button.defaultSdlKeyEvent
            button.saveButtonState(context)
        }
        // Reads the current button again after all defaults are saved, because the assignment just
        // below may run before the loop has updated it.
        selectedKeyCode.intValue = currentButton.value.sdlKeyCode
    }
    selectedKeyCode.intValue = currentButton.value.sdlKeyCode
    shouldReset.value = false
}
