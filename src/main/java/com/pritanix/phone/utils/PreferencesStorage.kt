/*
 * Gives each Context a preferences DataStore named rpgpack_prefs that runs on an IO scope. It also
 * holds the typed keys and the helpers that read settings as flows and write them through
 * suspending edits. A read maps the whole preferences snapshot to one value and falls back to the
 * caller's default when the key is absent.
 */
package com.pritanix.phone.utils

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate is declared once at top level because DataStore does not allow two active instances
 * for the same file in one process. SupervisorJob stops one failed child from cancelling the whole
 * scope.
 */
val Context.dataStore by preferencesDataStore(
    name = "rpgpack_prefs",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)

/**
 * The app's settings, stored in [dataStore]; a missing value reads as the default the caller gives.
 */
object PreferencesStorage {
    // Each key's type decides which getter and setter pair it works with. The quoted names are the
    // names stored on disk, so renaming one leaves its saved value unread.
    val activeEnginePrefsKey = stringPreferencesKey("active_engine")
    val pathToLogFilePrefsKey = stringPreferencesKey("path_to_log_file")
    val showCustomMouseCursorPrefsKey = booleanPreferencesKey("show_custom_mouse_cursor")
    val editCustomScreenControlsInGamePrefsKey = booleanPreferencesKey("edit_custom_screen_controls_in_game")
    val hideScreenControlsPrefsKey = booleanPreferencesKey("hide_screen_controls")
    val enableControlsAutoHiding = booleanPreferencesKey("enable_controls_auto_hiding")
    val displayInSafeAreaPrefsKey = booleanPreferencesKey("display_in_safe_area")
    val preserveScreenAspectRatioPrefsKey = booleanPreferencesKey("preserve_screen_aspect_ratio")
    val customScreenResolutionPrefsKey = stringPreferencesKey("custom_screen_resolution")
    val pathToWolfensteinRpgIpaPrefsKey = stringPreferencesKey("path_to_wolfenstein_rpg_ipa")
    val pathToDoom2RpgIpaPrefsKey = stringPreferencesKey("path_to_doom_2_rpg_ipa")
    val pathToDoomRpgZipFilePrefsKey = stringPreferencesKey("path_to_doom_rpg_zip_file")
    val useCustomFilePickerPrefsKey = booleanPreferencesKey("use_custom_file_picker")

    // The flow emits again whenever any stored key changes, not only this one, so callers may see
    // repeated equal values.
    fun getBooleanValue(context: Context, key: Preferences.Key<Boolean>, default: Boolean): Flow<Boolean> =
        context.dataStore.data.map { it[key] ?: default }

    fun getStringValue(context: Context, key: Preferences.Key<String>, default: String): Flow<String> =
        context.dataStore.data.map { it[key] ?: default }

    suspend fun setBooleanValue(context: Context, key: Preferences.Key<Boolean>, value: Boolean) {
        // edit applies the change as one transaction and suspends until it has been written.
        context.dataStore.edit { it[key] = value }
    }

    suspend fun setStringValue(context: Context, key: Preferences.Key<String>, value: String) {
        context.dataStore.edit { it[key] = value }
    }
}
