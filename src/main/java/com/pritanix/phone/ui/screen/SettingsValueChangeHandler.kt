/*
 * Persists one settings change. The caller fixes classId to choose which preference key later
 * values go to. Each invocation casts the untyped value to that key's type and launches a
 * PreferencesStorage write in the held scope. The cast runs before the launch, so a value of the
 * wrong type throws at the call site, while the write itself completes later in the coroutine. Ids
 * 0, 1 and 8 to 11 store strings; 2 to 7, and every other id, store booleans.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.utils.PreferencesStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsValueChangeHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val classId: Int,
) : Function1<Any?, Unit> {
    /**
     * Callers must pass a String or Boolean that matches classId; null fails the cast in every
     * branch.
     */
    override fun invoke(value: Any?) {
        when(classId) {
            0 -> {
                // EngineTypes.valueOf checks the engine name inside the coroutine; a name with no
                // matching constant throws there and nothing is stored.
                val newValue = value as String
                scope.launch {
                    PreferencesStorage.setStringValue(context = context, key = PreferencesStorage.activeEnginePrefsKey, value = EngineTypes.valueOf(newValue).toString())
                }
            }

            1 -> {
                // The path is stored as given, with no check here that it exists or is non-empty.
                val selectedPath = value as String
                scope.launch {
                    PreferencesStorage.setStringValue(context = context, key = PreferencesStorage.pathToLogFilePrefsKey, value = selectedPath)
                }
            }

            2 -> {
                // Ids 2 to 7 share one pattern: cast to Boolean, then setBooleanValue under that
                // id's key.
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.showCustomMouseCursorPrefsKey, value = booleanValue)
                }
            }

            3 -> {
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.editCustomScreenControlsInGamePrefsKey, value = booleanValue)
                }
            }

            4 -> {
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.hideScreenControlsPrefsKey, value = booleanValue)
                }
            }

            5 -> {
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.enableControlsAutoHiding, value = booleanValue)
                }
            }

            6 -> {
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.displayInSafeAreaPrefsKey, value = booleanValue)
                }
            }

            7 -> {
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.preserveScreenAspectRatioPrefsKey, value = booleanValue)
                }
            }

            // The resolution text is saved without any parsing or validation here.
            8 -> {
                val newValue = value as String
                scope.launch {
                    PreferencesStorage.setStringValue(context = context, key = PreferencesStorage.customScreenResolutionPrefsKey, value = newValue)
                }
            }

            9 -> {
                val selectedPath = value as String
                scope.launch {
                    PreferencesStorage.setStringValue(context = context, key = PreferencesStorage.pathToWolfensteinRpgIpaPrefsKey, value = selectedPath)
                }
            }

            10 -> {
                val selectedPath = value as String
                scope.launch {
                    PreferencesStorage.setStringValue(context = context, key = PreferencesStorage.pathToDoom2RpgIpaPrefsKey, value = selectedPath)
                }
            }

            11 -> {
                val selectedPath = value as String
                scope.launch {
                    PreferencesStorage.setStringValue(context = context, key = PreferencesStorage.pathToDoomRpgZipFilePrefsKey, value = selectedPath)
                }
            }

            else -> {
                // Any classId above 11 or below 0 falls here and writes the custom file picker
                // flag, so an unlisted id changes this setting.
                val booleanValue = value as Boolean
                scope.launch {
                    PreferencesStorage.setBooleanValue(context = context, key = PreferencesStorage.useCustomFilePickerPrefsKey, value = booleanValue)
                }
            }
        }
    }
}
