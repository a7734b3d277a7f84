/*
 * Returns small composable lambdas for the keys editor: two titles read from resources and a
 * start-game icon. The icon is a play triangle built as an ImageVector on first use and kept in
 * the file-level _playArrow cache, so later compositions reuse the same vector.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.pritanix.phone.R

fun KeysEditorSelectButtonTitle(context: Context): @Composable () -> Unit = {
    Text(context.getString(R.string.select_button))
}

fun KeysEditorTitle(context: Context): @Composable () -> Unit = {
    Text(context.getString(R.string.keys_editor))
}

/**
 * Null until KeysEditorStartGameIcon first composes; once set, every caller shares it.
 */
private var _playArrow: ImageVector? = null

fun KeysEditorStartGameIcon(context: Context): @Composable () -> Unit = {
    var playArrow = _playArrow
    if (playArrow == null) {
        // Build the play arrow icon once and cache it
        playArrow = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).path(
            fill = SolidColor(Color.Black),
            strokeLineWidth = 1f,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        ) {
            // On the 24 by 24 viewport the path goes from (8,5) down 14 to (8,19), then by (11,-7)
            // to (19,12), and closes back to (8,5), giving a right-pointing triangle.
            moveTo(8f, 5f)
            verticalLineToRelative(14f)
            lineToRelative(11f, -7f)
            close()
        }.build()
        // Stored only after build returns, so later calls skip the builder.
        _playArrow = playArrow
    }
    Icon(
        imageVector = playArrow,
        contentDescription = context.getString(R.string.start_game),
    )
}
