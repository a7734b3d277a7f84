package com.pritanix.phone.utils

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

/**
 * Opens the system folder picker through [launcher]; its result reaches the launcher's callback.
 * [callback] is what a picker that returns a path string calls; the system picker never does.
 */
@Suppress("UNUSED_PARAMETER")
fun Context.requestDirectory(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    callback: (Any?) -> Unit,
) {
    launcher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
}

/**
 * Opens the system picker for one file through [launcher], as [requestDirectory] does for a folder.
 */
@Suppress("UNUSED_PARAMETER")
fun Context.requestResourceFile(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    callback: (Any?) -> Unit,
) {
    launcher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"))
}
