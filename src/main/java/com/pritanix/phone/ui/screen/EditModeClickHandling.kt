/*
 * Calls onClick for each press event while in edit mode on an unselected button, until the
 * coroutine is cancelled.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

internal suspend fun AwaitPointerEventScope.handleEditModeClicks(
    isEditMode: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    while (true) {
        val event = awaitPointerEvent()
        // The two flags are parameters, so they stay fixed for this loop's whole run.
        if (event.type == PointerEventType.Press && isEditMode && !isSelected) {
            if (event.changes.any { it.pressed }) {
                onClick()
            }
        }
    }
}
