/*
 * Draws the base settings row that the other settings items reuse, with the title over an optional
 * summary.
 */
package com.pritanix.phone.ui.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A settings row: the title, and under it the summary when there is one.
 */
@Composable
fun PreferenceItem(title: String, summary: String = "", onClick: () -> Unit) {
    // clickable comes before padding, so the padded area responds to taps too.
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        // With the default empty summary no second line is drawn.
        if (summary.isNotEmpty()) {
            Text(summary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
