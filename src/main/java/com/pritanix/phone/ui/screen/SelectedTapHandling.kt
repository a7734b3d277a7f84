/*
 * Installs tap detection with the row press handler only for a selected button outside edit mode,
 * and otherwise returns at once.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.detectSelectedTaps(
    isEditMode: Boolean,
    isSelected: Boolean,
    state: ButtonState
) {
    if (!isEditMode && isSelected) {
        detectTapGestures(onPress = createRowTap(state))
    }
}
