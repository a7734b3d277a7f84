/*
 * Awaits pointer events in an endless loop and ignores each one, so it never returns normally.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.consumePointerEvents() {
    while (true) {
        awaitPointerEvent()
    }
}
