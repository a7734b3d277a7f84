package com.pritanix.phone.ui.screen

import android.content.Context

/**
 * Delegates to saveButtonState; no clamping or checks happen here.
 */
private suspend fun persistButtonState(
    state: ButtonState,
    context: Context,
) {
    state.saveButtonState(context)
}
