/*
 * Draws the on-screen keyboard that EngineActivity shows at the bottom while its keyboard flag is
 * set: a fixed list of keys laid out in rows, where a tap sends SDL a key down and then at once a
 * key up, so no key is ever held.
 */
package com.pritanix.phone.ui.items

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.libsdl.app.SDLActivity

/**
 * Codes come from offsets, which relies on the digit and letter key codes being consecutive: 'C'
 * gives KEYCODE_A + 2. The list holds 10 digits, 26 letters and 3 more keys, 39 in all.
 */
private val keyboardKeys: List<Key> =
    ('0'..'9').map { Key(it.toString(), KeyEvent.KEYCODE_0 + (it - '0')) } +
        ('A'..'Z').map { Key(it.toString(), KeyEvent.KEYCODE_A + (it - 'A')) } +
        listOf(Key("Space", KeyEvent.KEYCODE_SPACE), Key("Del", KeyEvent.KEYCODE_DEL), Key("Enter", KeyEvent.KEYCODE_ENTER))

/**
 * The on-screen keyboard: a grid of keys, each tap sent to SDL as a key down and up.
 */
@Composable
fun BoxGrid2() {
    Column(modifier = Modifier.background(Color.Black.copy(alpha = 0.6f)).padding(4.dp)) {
        // Rows of ten, so the 39 keys fall into rows of 10, 10, 10 and 9.
        keyboardKeys.chunked(10).forEach { row ->
            Row {
                row.forEach { key ->
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .size(width = 56.dp, height = 40.dp)
                            .background(Color.DarkGray)
                            .clickable {
                                SDLActivity.onNativeKeyDown(key.keyCode)
                                SDLActivity.onNativeKeyUp(key.keyCode)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(key.label, color = Color.White)
                    }
                }
            }
        }
    }
}
