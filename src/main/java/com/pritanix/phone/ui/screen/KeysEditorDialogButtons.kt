/*
 * Three factories for text buttons that only change a MutableState flag on click, each labelled
 * through KeysEditorButtonLabel. Close and cancel clear their flag to hide a dialog, while reset
 * sets shouldReset to true for other code to act on.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

fun KeysEditorCloseButton(
    showButtonSelectDialog: MutableState<Boolean>,
    context: Context,
): @Composable () -> Unit = {
    TextButton(
        onClick = { showButtonSelectDialog.value = false },
        content = KeysEditorButtonLabel(context, 0),
    )
}

fun KeysEditorCancelButton(
    showDialog: MutableState<Boolean>,
    context: Context,
): @Composable () -> Unit = {
    TextButton(
        onClick = { showDialog.value = false },
        content = KeysEditorButtonLabel(context, 2),
    )
}

/**
 * Sets the flag rather than toggling it, so repeated taps before the flag is handled still leave
 * one pending reset.
 */
fun KeysEditorResetButton(
    shouldReset: MutableState<Boolean>,
    context: Context,
): @Composable () -> Unit = {
    TextButton(
        onClick = { shouldReset.value = true },
        content = KeysEditorButtonLabel(context, 4),
    )
}
