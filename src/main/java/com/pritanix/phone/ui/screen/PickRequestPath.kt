/*
 * Starts either a directory request or a single-file request on the helper's context through the
 * given launcher. Each request gets a new PathSelectionCallback built from the same postfix,
 * helper and state.
 */
package com.pritanix.phone.ui.screen

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.pritanix.phone.utils.requestDirectory
import com.pritanix.phone.utils.requestResourceFile

/**
 * Opens a picker and routes its result to PathSelectionCallback.
 */
suspend fun pickRequestPath(
    helper: RequestPathHelper,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    selectedPostFix: String,
    currentPath: MutableState<String>,
) {
    val context = helper.context
    // A directory helper asks for a directory, otherwise for a single file
    if (helper.isDirectory) {
        context.requestDirectory(
            launcher,
            PathSelectionCallback(
                selectedPostFix,
                helper,
                currentPath,
                1
            )
        )
    } else {
        context.requestResourceFile(
            launcher,
            PathSelectionCallback(
                selectedPostFix,
                helper,
                currentPath,
                2
            )
        )
    }
}
