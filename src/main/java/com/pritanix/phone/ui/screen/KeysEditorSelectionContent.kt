/*
 * Builds two dialog bodies for the keys editor. KeysEditorSelectionContent lists every editable
 * button in a scrolling column. Tapping one makes it the selected button, copies its id and key
 * code into the shared states, and closes the list by clearing showButtonSelectDialog.
 * KeysEditorSelectedButtonContent shows the selected button and the name of its key code, and
 * tapping either row sets the flag that opens the matching dialog. Both read and write the same
 * selectedButton and selectedKeyCode states, so a choice made in the list shows up in the summary.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pritanix.phone.R

fun KeysEditorSelectionContent(
    scrollState: ScrollState,
    buttonsToEdit: ArrayList<ButtonState>,
    selectedButtonId: MutableState<String>,
    selectedKeyCode: MutableIntState,
    showButtonSelectDialog: MutableState<Boolean>,
    selectedButton: MutableState<ButtonState>,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.verticalScroll(scrollState),
        horizontalAlignment = Alignment.Start,
    ) {
        // Buttons appear in list order, and duplicate ids still give separate rows.
        for (button in buttonsToEdit) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        selectedButton.value = button
                        selectedButtonId.value = button.id
                        // Seeds selectedKeyCode from the button, so the key-code label starts from
                        // this button's current key.
                        selectedKeyCode.intValue = button.sdlKeyCode
                        showButtonSelectDialog.value = false
                    }
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A buttonResId of 0 means there is no image, so the row shows only the id text,
                // without the 8 dp gap.
                if (button.buttonResId != 0) {
                    Image(
                        painter = painterResource(button.buttonResId),
                        contentDescription = button.id,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                }

                Text(button.id)
            }
        }
    }
}

fun KeysEditorSelectedButtonContent(
    showButtonSelectDialog: MutableState<Boolean>,
    context: Context,
    showKeyCodeDialog: MutableState<Boolean>,
    selectedButton: MutableState<ButtonState>,
    keyCodeMap: Map<Int, String>,
    selectedKeyCode: MutableIntState,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Selected Button", style = MaterialTheme.typography.labelMedium)

        Row(
            modifier = Modifier
                .clickable { showButtonSelectDialog.value = true }
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same rule as the list rows: resource id 0 skips both the icon and the spacer.
            if (selectedButton.value.buttonResId != 0) {
                Image(
                    painter = painterResource(selectedButton.value.buttonResId),
                    contentDescription = selectedButton.value.id,
                    modifier = Modifier.size(32.dp),
                )
                Spacer(Modifier.width(8.dp))
            }

            Text(selectedButton.value.id)
        }

        Spacer(Modifier.height(16.dp))

        Text(
            context.getString(R.string.selected_key_code),
            style = MaterialTheme.typography.labelMedium,
        )

        Row(
            modifier = Modifier
                .clickable { showKeyCodeDialog.value = true }
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Looks the name up by selectedKeyCode, not by the button's own field. A code with no
            // entry in keyCodeMap falls back to the R.string.uknown text.
            Text(keyCodeMap[selectedKeyCode.intValue] ?: context.getString(R.string.uknown))
        }
    }
}
