package com.pritanix.phone.ui.screen

import android.content.Context

/**
 * Delegates to saveButtonState; no clamping or checks happen here.
 * Suspends until saveButtonState returns; any exception it throws reaches the caller.
 */
internal suspend fun persistButtonState(state: ButtonState, context: Context) {
    state.saveButtonState(context)
}
