/*
 * Provides settings rows built on PreferenceItem that open an AlertDialog: one picks an engine
 * from a radio list, the other edits free text. Each keeps the dialog's open flag and the pending
 * value in remembered state, and reports back only through onValueChange as a String. Button
 * content and click handlers are built by helpers from the screen and items packages.
 */
package com.pritanix.phone.ui.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.ui.screen.KeysEditorButtonLabel
import com.pritanix.phone.ui.screen.KeysEditorCancelButton
import com.pritanix.phone.ui.screen.PathSelectionAction
import com.pritanix.phone.ui.screen.`PermissionScreenKt$$ExternalSyntheticLambda2`
import kotlin.enums.EnumEntries

/**
 * Shows [value]; a tap opens a dialog with one radio row per entry of [values], and tapping a row
 * hands its name to [onValueChange] and closes the dialog.
 */
@Composable
fun ListPreferenceItem(
    label: String,
    value: EngineTypes,
    values: EnumEntries<EngineTypes>,
    onValueChange: (String) -> Unit,
) {
    val context = LocalContext.current
    // Not keyed, so a new value leaves the dialog open or closed as it was.
    val showValuesDialog = remember { mutableStateOf(false) }
    // Keyed on value, so a new value from the caller resets the radio mark; otherwise the mark
    // survives recomposition.
    val activeValue = remember(value) { mutableStateOf(value.name) }
    // The summary shows the caller's value, not activeValue, so it updates only once the caller
    // passes the new one back.
    PreferenceItem(label, summary = value.name, onClick = { showValuesDialog.value = true })
    if (showValuesDialog.value) {
        // confirmButton is built from KeysEditorCancelButton and there is no dismissButton; an
        // outside tap or back calls onDismissRequest.
        AlertDialog(
            onDismissRequest = { showValuesDialog.value = false },
            confirmButton = KeysEditorCancelButton(showValuesDialog, context),
            title = { Text(label) },
            text = {
                Column {
                    // Rows follow the order of values.
                    values.map { it.name }.forEach { option ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = PathSelectionAction(option, onValueChange, activeValue, showValuesDialog))
                                .padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // onClick = null leaves the tap to the Row's clickable, so the whole
                            // row, not just the radio, selects the option.
                            RadioButton(selected = activeValue.value == option, onClick = null)
                            Spacer(Modifier.width(8.dp))
                            Text(option)
                        }
                    }
                }
            },
        )
    }
}

/**
 * Shows [value]; a tap opens a dialog with a text field, and OK hands the text as typed to
 * [onValueChange]. Dismissing the dialog hands on nothing.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun EditTextPreferenceItem(
    label: String,
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
) {
    val context = LocalContext.current
    val showValuesDialog = remember { mutableStateOf(false) }
    // Keyed on value like the list item; typing edits only this copy.
    val activeValue = remember(value) { mutableStateOf(value) }
    // Reset to value on every open, so text typed before a dismiss is dropped.
    PreferenceItem(label, summary = value, onClick = {
        activeValue.value = value
        showValuesDialog.value = true
    })
    if (showValuesDialog.value) {
        AlertDialog(
            onDismissRequest = { showValuesDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = `PermissionScreenKt$$ExternalSyntheticLambda2`(onValueChange, activeValue, showValuesDialog, 1)
                        as () -> Unit,
                    content = KeysEditorButtonLabel(context, 1),
                )
            },
            title = { Text(label) },
            text = {
                OutlinedTextField(
                    value = activeValue.value,
                    onValueChange = MouseIconLambda0(activeValue, 1) as (String) -> Unit,
                    placeholder = { Text(hint) },
                    singleLine = true,
                )
            },
        )
    }
}
