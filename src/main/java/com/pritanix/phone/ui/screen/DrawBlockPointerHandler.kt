/*
 * Runs the endless event-ignoring loop inside this pointer input's event scope.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.handleDrawBlockPointers() {
    awaitPointerEventScope {
        consumePointerEvents()
    }
}
