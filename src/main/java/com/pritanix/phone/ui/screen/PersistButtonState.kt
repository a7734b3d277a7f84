package com.pritanix.phone.ui.screen

import android.content.Context

/**
 * Suspends until saveButtonState returns; any exception it throws reaches the caller.
 */
internal suspend fun persistButtonState(state: ButtonState, context: Context) {
    state.saveButtonState(context)
}
