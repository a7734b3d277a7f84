/*
 * Stores false under the given boolean preferences key through PreferencesStorage, suspending
 * until that write call returns.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import com.pritanix.phone.utils.PreferencesStorage

private suspend fun disableClampButtons(
    context: Context,
    clampButtonsPrefsKey: Preferences.Key<Boolean>,
) {
    PreferencesStorage.setBooleanValue(context, clampButtonsPrefsKey, false)
}
