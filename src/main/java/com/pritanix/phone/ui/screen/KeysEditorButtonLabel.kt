/*
 * Maps a numeric classId to the text shown inside a button, reading each label from string
 * resources through context.
 */
package com.pritanix.phone.ui.screen

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.pritanix.phone.R

fun KeysEditorButtonLabel(context: Context, classId: Int): @Composable (RowScope.() -> Unit) = {
    when (classId) {
        // Ids 0 and 3 both give the close label.
        0 -> Text(context.getString(R.string.close_text))
        1 -> Text(context.getString(R.string.ok_text))
        2 -> Text(context.getString(R.string.cancel_text))
        3 -> Text(context.getString(R.string.close_text))
        4 -> Text(context.getString(R.string.reset_to_default))
        5 -> Text(context.getString(R.string.increase_controls_alpha))
        6 -> Text(context.getString(R.string.decrease_controls_alpha))
        7 -> Text(context.getString(R.string.increase_controls_size))
        8 -> Text(context.getString(R.string.decrease_controls_size))
        9 -> Text(context.getString(R.string.reset_controls_to_default))
        10 -> Text(context.getString(R.string.close_controls_configuration))
        // Id 11 uses a larger 25 sp font. Any id outside 0 to 11 falls to the next branch, which
        // casts context to Activity and so needs an Activity there; that label is drawn at 24 sp.
        11 -> Text(context.getString(R.string.start_game), fontSize = 25.sp)
        else -> Text((context as Activity).getString(R.string.grant_permission), fontSize = 24.sp)
    }
}
