/*
 * Writes a stored offset into a shared position state when update is called.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class DraggableImagePositionUpdate(
    private val offset: Offset,
    private val position: MutableState<Offset>,
) {
    fun update() {
        position.value = offset
    }
}
