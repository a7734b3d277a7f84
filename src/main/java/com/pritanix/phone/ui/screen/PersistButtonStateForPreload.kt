/*
 * Saves one ButtonState through its own saveButtonState, using the given Context, from suspending
 * code.
 */
package com.pritanix.phone.ui.screen

import android.content.Context

private suspend fun persistButtonStateForPreload(
    state: ButtonState,
    context: Context,
) {
    state.saveButtonState(context)
}
