/*
 * Builds the settings screen: a Scaffold with the app-name title bar and a floating button, over a
 * scrolling column of common, user interface, graphics and per-game sections. Each row collects
 * its stored value from PreferencesStorage as a Flow, so a stored change redraws it, and hands
 * edits to a SettingsValueChangeHandler chosen by a numeric id. The active engine read here
 * decides which engine the screen controls editor and the keys editor work on.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import com.pritanix.phone.R
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.ui.activity.ScreenControlsEditorActivity
import com.pritanix.phone.ui.items.CustomTopBar
import com.pritanix.phone.ui.items.EditTextPreferenceItem
import com.pritanix.phone.ui.items.ListPreferenceItem
import com.pritanix.phone.ui.items.PreferenceItem
import com.pritanix.phone.utils.PreferencesStorage
import kotlinx.coroutines.CoroutineScope

@Composable
fun SettingsScreen() {
    val context = LocalContext.current
    // Tied to this composition: coroutines launched on it, such as path saves, are cancelled when
    // the screen leaves it.
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = { Box(Modifier.statusBarsPadding()) { CustomTopBar(context.getString(R.string.app_name)) } },
        floatingActionButton = {
            FloatingActionButton(onClick = SettingsLaunchAction(scope, context, 0), content = KeysEditorStartGameIcon(context))
        },
    ) { paddingValues ->
        DrawAllSettings(context, paddingValues, scope)
    }
}

@Composable
fun DrawAllSettings(context: Context, paddingValues: PaddingValues, scope: CoroutineScope) {
    // Scaffold padding is applied outside the scroll, so the content clears the top bar and
    // scrolls when taller than the screen.
    Column(modifier = Modifier.padding(paddingValues).verticalScroll(rememberScrollState())) {
        DrawCommonSettings(context, scope)
        DrawUserInterfaceSettings(context, scope)
        DrawGraphicsSettings(context, scope)
        // Game sections run Wolfenstein RPG, Doom 2 RPG, Doom RPG, not the EngineTypes order.
        DrawWolfensteinRpgSettings(context, scope)
        DrawDoom2RpgSettings(context, scope)
        DrawDoomRpgSettings(context, scope)
    }
}

@Composable
fun DrawCommonSettings(context: Context, scope: CoroutineScope) {
    SectionTitle(context.getString(R.string.settings_common))
    // Handler ids 0 to 12 are each used once in this file, one per setting.
    ListPreferenceItem(
        label = context.getString(R.string.active_engine),
        value = storedActiveEngine(context),
        values = EngineTypes.entries,
        onValueChange = SettingsValueChangeHandler(scope, context, 0),
    )
    // isDirectory is true here, unlike the game data items, which pick a single file.
    RequestPathHelper(context, scope, SettingsValueChangeHandler(scope, context, 1), isDirectory = true)
        .DrawRequestPathItem(context.getString(R.string.log_file_path), storedString(context, PreferencesStorage.pathToLogFilePrefsKey))
    SwitchPreferenceItem(context, R.string.use_custom_file_picker, PreferencesStorage.useCustomFilePickerPrefsKey, SettingsValueChangeHandler(scope, context, 12))
}

@Composable
fun DrawUserInterfaceSettings(context: Context, scope: CoroutineScope) {
    // Collected per composition, so choosing another active engine above redraws both editor rows
    // and the keys editor for it.
    val activeEngine = storedActiveEngine(context)
    // Not keyed on the engine, so an open keys editor stays open when the engine changes and gets
    // the new engine's buttons.
    val showKeysEditor = remember { mutableStateOf(false) }
    SectionTitle(context.getString(R.string.settings_user_interface))
    SwitchPreferenceItem(context, R.string.show_custom_mouse_cursor, PreferencesStorage.showCustomMouseCursorPrefsKey, SettingsValueChangeHandler(scope, context, 2))
    SwitchPreferenceItem(context, R.string.edit_screen_controls_in_game, PreferencesStorage.editCustomScreenControlsInGamePrefsKey, SettingsValueChangeHandler(scope, context, 3))
    SwitchPreferenceItem(context, R.string.hide_screen_controls, PreferencesStorage.hideScreenControlsPrefsKey, SettingsValueChangeHandler(scope, context, 4))
    SwitchPreferenceItem(context, R.string.controls_auto_hiding, PreferencesStorage.enableControlsAutoHiding, SettingsValueChangeHandler(scope, context, 5))
    PreferenceItem(context.getString(R.string.screen_controls_editor), summary = activeEngine.name) {
        // The engine goes as a Serializable enum extra under the same key EngineActivity reads.
        context.startActivity(Intent(context, ScreenControlsEditorActivity::class.java).putExtra("extra_engine_type", activeEngine))
    }
    PreferenceItem(context.getString(R.string.keys_editor), summary = activeEngine.name) {
        showKeysEditor.value = true
    }
    if (showKeysEditor.value) {
        // The !! needs an enginesInfo entry for every engine; the trailing lambda clears the flag,
        // which removes the editor.
        KeysEditor(enginesInfo[activeEngine]!!.buttonsToDraw) { showKeysEditor.value = false }
    }
}

@Composable
fun DrawGraphicsSettings(context: Context, scope: CoroutineScope) {
    SectionTitle(context.getString(R.string.settings_graphics))
    SwitchPreferenceItem(context, R.string.display_in_safe_area, PreferencesStorage.displayInSafeAreaPrefsKey, SettingsValueChangeHandler(scope, context, 6))
    SwitchPreferenceItem(context, R.string.preserve_screen_aspect_ratio, PreferencesStorage.preserveScreenAspectRatioPrefsKey, SettingsValueChangeHandler(scope, context, 7))
    // The resolution is stored as typed; nothing in this file checks its format.
    EditTextPreferenceItem(
        label = context.getString(R.string.custom_screen_resolution),
        value = storedString(context, PreferencesStorage.customScreenResolutionPrefsKey),
        hint = context.getString(R.string.custom_screen_resolution_hint),
        onValueChange = SettingsValueChangeHandler(scope, context, 8),
    )
}

/**
 * The three game sections differ only in title, label, key and handler id.
 */
@Composable
fun DrawWolfensteinRpgSettings(context: Context, scope: CoroutineScope) =
    DrawGameDataSettings(context, scope, R.string.settings_wolfenstein_rpg, R.string.path_to_ipa, PreferencesStorage.pathToWolfensteinRpgIpaPrefsKey, 9)

@Composable
fun DrawDoom2RpgSettings(context: Context, scope: CoroutineScope) =
    DrawGameDataSettings(context, scope, R.string.settings_doom_2_rpg, R.string.path_to_ipa, PreferencesStorage.pathToDoom2RpgIpaPrefsKey, 10)

@Composable
fun DrawDoomRpgSettings(context: Context, scope: CoroutineScope) =
    DrawGameDataSettings(context, scope, R.string.settings_doom_rpg, R.string.path_to_zip, PreferencesStorage.pathToDoomRpgZipFilePrefsKey, 11)

/** A game's section: the path to its data file, stored through [changeHandlerId]. */
@Composable
private fun DrawGameDataSettings(context: Context, scope: CoroutineScope, titleId: Int, labelId: Int, key: Preferences.Key<String>, changeHandlerId: Int) {
    SectionTitle(context.getString(titleId))
    // A new helper is built on each recomposition; the shown path is kept by remember inside
    // DrawRequestPathItem, keyed on the stored string.
    RequestPathHelper(context, scope, SettingsValueChangeHandler(scope, context, changeHandlerId), isDirectory = false)
        .DrawRequestPathItem(context.getString(labelId), storedString(context, key))
}

@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 4.dp),
    )
}

/** A boolean setting: a row with a Switch that shows the stored state; a tap flips it. */
@Composable
private fun SwitchPreferenceItem(context: Context, titleId: Int, key: Preferences.Key<Boolean>, onValueChange: (Boolean) -> Unit) {
    // Shows false until the first stored value arrives, then follows each change.
    val checked = PreferencesStorage.getBooleanValue(context, key, false).collectAsState(false).value
    // toggleable passes the flipped value, !checked, to onValueChange; the Switch only mirrors the
    // state.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = onValueChange).padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(context.getString(titleId), modifier = Modifier.weight(1f))
        // onCheckedChange = null leaves taps to the Row, so the whole row toggles.
        Switch(checked = checked, onCheckedChange = null)
    }
}

/**
 * "" is both the initial value before the Flow emits and the default passed to getStringValue.
 */
@Composable
private fun storedString(context: Context, key: Preferences.Key<String>): String =
    PreferencesStorage.getStringValue(context, key, "").collectAsState("").value

/**
 * valueOf throws IllegalArgumentException if the stored name matches no EngineTypes entry; before
 * the Flow emits, the default engine is shown.
 */
@Composable
private fun storedActiveEngine(context: Context): EngineTypes = EngineTypes.valueOf(
    PreferencesStorage.getStringValue(context, PreferencesStorage.activeEnginePrefsKey, EngineTypes.DefaultActiveEngine.name)
        .collectAsState(EngineTypes.DefaultActiveEngine.name).value
)
