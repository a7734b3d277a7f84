/*
 * Builds the body of a key-code picker: a scrolling column, at most 400 dp tall, with one
 * clickable row per entry of keyCodeMap, each labelled with the entry's name. Tapping a row writes
 * the chosen code to selectedKeyCode and to the current button. It then starts an asynchronous
 * save of that button in scope and closes the picker by clearing showKeyCodeDialog.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun KeyCodeListContent(
    scrollState: ScrollState,
    keyCodeMap: Map<Int, String>,
    selectedKeyCode: MutableIntState,
    currentButton: MutableState<ButtonState>,
    scope: CoroutineScope,
    context: Context,
    showKeyCodeDialog: MutableState<Boolean>,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.heightIn(max = 400.dp).verticalScroll(scrollState),
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows follow the map's own iteration order, and an empty map gives an empty column.
        keyCodeMap.entries.forEach { (code, name) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        selectedKeyCode.intValue = code
                        // Copies the value just stored, so the button gets exactly this code.
                        currentButton.value.sdlKeyCode = selectedKeyCode.intValue
                        // The save runs in a launched coroutine, so the next line closes the
                        // dialog without waiting for the save to end.
                        scope.launch { currentButton.value.saveButtonState(context) }
                        showKeyCodeDialog.value = false
                    }
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) { Text(name) }
        }
    }
}
