/*
 * Turns drag gestures into edit-mode selection and movement of a button. In edit mode, starting a
 * drag on an unselected button calls onClick. Dragging a selected button adds each drag delta to
 * the shared position state, and the drag end reports the final x and y through onDragEnd. Outside
 * edit mode, all three callbacks do nothing.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class DraggableImageButtonGestures(
    private val isEditMode: Boolean,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
    private val onDragEnd: (Float, Float) -> Unit,
    private val position: MutableState<Offset>,
) {
    /**
     * isSelected is fixed when the object is built, so a drag that selects a button does not move
     * it during that same drag.
     */
    suspend operator fun invoke(scope: PointerInputScope) =
        scope.detectDragGestures(
            onDragStart = {
                if (isEditMode && !isSelected)
                    onClick()
            },
            onDragEnd = {
                if (isEditMode && isSelected)
                    onDragEnd(
                        position.value.x,
                        position.value.y
                    )
            },
            onDrag = { _, dragAmount ->
                if (isEditMode && isSelected) {
                    position.value = Offset(
                        position.value.x + dragAmount.x,
                        position.value.y + dragAmount.y
                    )
                }
            }
        )
}
