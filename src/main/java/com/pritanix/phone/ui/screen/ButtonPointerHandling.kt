/*
 * Opens a pointer event scope and hands each event to the edit-mode click loop, which never
 * returns normally.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.awaitEditModeClicks(
    isEditMode: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    awaitPointerEventScope { handleEditModeClicks(isEditMode, isSelected, onClick) }
}
