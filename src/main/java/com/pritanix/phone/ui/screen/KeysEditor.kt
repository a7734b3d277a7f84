/*
 * Compose dialogs and a screen for on-screen button settings: a key-binding editor, a loading
 * dialog with cancel, and a storage-access prompt. KeysEditor narrows the given buttons to
 * user-bindable ones and calls loadKeys for them. The user picks a button in one dialog and a
 * KEYCODE name in another, which is passed to saveKey at once; a restore button calls
 * restoreDefaultKeys. The selected button id and the shown key code are saveable, and the bound
 * ButtonState is looked up again from the id on each recomposition. PermissionScreen picks the
 * all-files settings page or a runtime permission request by SDK level.
 */
package com.pritanix.phone.ui.screen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.pritanix.phone.R
import com.pritanix.phone.ui.items.CustomTopBar

@Composable
fun KeysEditor(
    buttonStates: Collection<ButtonState>,
    onDismiss: () -> Unit
) {

    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Drops buttons using the add icon and the Dpad and ControlsHider types. The result must not
    // be empty, because first() below throws NoSuchElementException on an empty list.
    val userButtons = buttonStates.filter { it.buttonResId != android.R.drawable.ic_menu_add && it.buttonType != ButtonType.Dpad && it.buttonType != ButtonType.ControlsHider }
    // The key is the filtered list, which is rebuilt on every recomposition; the effect restarts
    // only when the new list is not equal to the previous one.
    LaunchedEffect(userButtons) {
        loadKeys(scope, userButtons, context)
    }
    var bindings by remember { mutableStateOf(userButtons.first()) }
    // Only the id survives activity recreation; bindings is plain remembered state, so it is
    // looked up again from this id further down.
    var selectedButtonId by rememberSaveable { mutableStateOf(bindings.id) }
    // Holds the key code shown on the picker button; it starts at the first user button's code.
    var chosenKeyCode = rememberSaveable { mutableIntStateOf(bindings.keyCode)  }

    // Keeps bindings matched to the saved id on each recomposition; first() throws if no user
    // button has that id any more.
    bindings = userButtons.first { it.id == selectedButtonId }
    var restoreDefaults by rememberSaveable { mutableStateOf(false) }
    var showDropdown by rememberSaveable { mutableStateOf(false) }
    var showKeyPicker by rememberSaveable { mutableStateOf(false) }
    // The restore effect and the picker's click lambdas read this, so they act on the button
    // selected when they run rather than one captured earlier.
    val latestBindings by rememberUpdatedState(bindings)
    // Maps every KeyEvent.KEYCODE_* value to its constant name
    val keyNames = remember {
        // Reads KeyEvent's public static fields by reflection. Sorting by name before associate
        // gives alphabetical map order, so the picker lists KEYCODE_A before KEYCODE_B. If two
        // constants share a value, the later name in that order wins.
        KeyEvent::class.java.fields
            .filter { it.name.startsWith("KEYCODE_") }
            .sortedBy { it.name }
            .associate { it.getInt(null) to it.name }
    }
    // The effect enters composition only while the flag is true; clearing the flag at the end
    // removes it, so each press of the restore button runs one restore.
    if (restoreDefaults) {
        LaunchedEffect(userButtons) {
            restoreDefaultKeys(scope, userButtons, context)
            // Updates the picker label after the restore from the currently selected button.
            chosenKeyCode.intValue = latestBindings.keyCode
            restoreDefaults = false
        }
    }
    if (showDropdown) {
        val scrollState = rememberScrollState()
        AlertDialog(
            onDismissRequest = { showDropdown = false },
            confirmButton = {
                Button(onClick = { showDropdown = false }, content = KeysEditorButtonLabel(context, 0))
            },
            title = KeysEditorSelectButtonTitle(context),
            text = {
                Column(modifier = Modifier.background(Color.White).verticalScroll(scrollState)) {
                    // A click sets the id, bindings and key code together, so the picker label
                    // shows the newly chosen button's code.
                    userButtons.forEach { button ->
                        Text(
                            text = button.id,
                            modifier = Modifier.fillMaxWidth().clickable {
                                selectedButtonId = button.id
                                bindings = button
                                chosenKeyCode.intValue = button.keyCode
                                showDropdown = false
                            }
                        )
                    }
                }
            }
        )}
    if (showKeyPicker) {
        val scrollState = rememberScrollState()
        AlertDialog(
            onDismissRequest = { showKeyPicker = false },
            confirmButton = {
                Button(onClick = { showKeyPicker = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.selected_key_code)) },
            text = {
                Column(modifier = Modifier.background(Color.White).verticalScroll(scrollState)) {
                    // A click updates the label and passes the code to saveKey right away; there
                    // is no separate confirm step.
                    keyNames.forEach { (code, name) ->
                        Text(
                            text = name,
                            modifier = Modifier.fillMaxWidth().clickable {
                                chosenKeyCode.intValue = code
                                saveKey(scope, latestBindings, code, context)
                                showKeyPicker = false
                            }
                        )
                    }
                }
            }
        )
    }

        // This dialog is always shown. Tapping outside it and its confirm button both call
        // onDismiss, while its dismiss button starts a restore of defaults.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(onClick = onDismiss, content = KeysEditorButtonLabel(context, 0))
            },
            dismissButton = {
                Button(onClick = { restoreDefaults = true }, content = KeysEditorButtonLabel(context, 4))
            },
            title = KeysEditorTitle(context),
            text = {
                Column() {
                    Button(onClick = { showDropdown = true }) {
                        Text(bindings.id)
                    }
                    Button(onClick = { showKeyPicker = true }) {
                        // Falls back to an empty label when the code matches no KEYCODE_ constant.
                        Text(keyNames[chosenKeyCode.intValue].orEmpty())
                    }
                }
            }
    )

}

/**
 * Shown only while progressVisibility is true. The empty onDismissRequest means back presses and
 * taps outside do nothing, so it closes only through its two buttons.
 */
@Composable
fun LoadingModelDialogWithCancel(
    progressVisibility: Boolean,
    modelName: String,
    closeDialogVisibility: () -> Unit,
    cancel: () -> Unit
){
    val context = LocalContext.current
    if (progressVisibility) {
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                Button(onClick = closeDialogVisibility) {
                    Text(context.getString(R.string.app_name))
                }
            },
            dismissButton = {
                Button(onClick = cancel) {
                    Text(context.getString(R.string.app_name))
                }
            },
            title = { Text(context.getString(R.string.app_name)) },
            text = { Text(modelName) }
        )
    }
}

@Composable
fun PermissionScreen(
    onPermissionGranted: () -> Unit
) {
    // The non-null assertion throws if this is not composed inside an Activity.
    val context = LocalActivity.current!!

    Column(
        modifier = Modifier.fillMaxSize().background(Color.Blue).systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CustomTopBar(context.getString(R.string.app_name))

        Column(modifier = Modifier.fillMaxSize().background(Color.White)
            .padding(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Calls onPermissionGranted whenever the settings screen returns, without checking the
            // result.
            val manageLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                onPermissionGranted()
            }

            // Calls onPermissionGranted only when the user grants the permission; a denial leaves
            // the screen as it is.
            val requestLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    onPermissionGranted()
                }
            }

            Text(
                text = context.getString(R.string.access_to_all_files),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(16.dp))


            // On API 30 (R) and above, opens the system all-files access page; on older versions,
            // asks for WRITE_EXTERNAL_STORAGE at runtime.
            Button(onClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val intentManage = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply {
                        // The package: URI opens the settings page for this app directly rather
                        // than the list of all apps.
                        data = "package:${context.packageName}".toUri()
                    }
                    manageLauncher.launch(intentManage)
                } else {
                    requestLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }, content = KeysEditorButtonLabel(context, 12))
        }
    }
}
