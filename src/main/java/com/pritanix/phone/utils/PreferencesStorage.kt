package com.pritanix.phone.utils

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * SupervisorJob keeps one failing child from cancelling the store's IO scope.
 */
val Context.dataStore by preferencesDataStore(
    name = "rpgpack_prefs",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)
