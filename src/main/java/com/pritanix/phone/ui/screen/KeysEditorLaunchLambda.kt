/*
 * Builds a suspend lambda that launches a coroutine in the given scope, and that coroutine loads
 * each button's saved state in list order.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun KeysEditorLaunchLambda(
    scope: CoroutineScope,
    buttonsToEdit: ArrayList<ButtonState>,
    context: Context,
): suspend CoroutineScope.() -> Unit = {
    // Load the saved state of every editable button
    scope.launch {
        // The lambda returns once this job has started, not when loading has finished.
        buttonsToEdit.forEach { button ->
            button.loadButtonState(context)
        }
    }
}
