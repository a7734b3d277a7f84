package com.pritanix.phone.ui.screen

import android.content.Context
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
    latch: RequestPathHelper,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    selectedPostFix: String,
    currentPath: MutableState<String>,
) {
    val isOpen = latch.isDirectory
    val context = latch.context as Context
    // A directory helper asks for a directory, otherwise for a single file
    if (isOpen) {
        // Both calls pass a non-zero classId, so the callback expects a String path, not an
        // ActivityResult.
        context.requestDirectory(
            launcher,
            PathSelectionCallback(
                selectedPostFix,
                latch,
                currentPath,
                1
            )
        )
    } else {
        context.requestResourceFile(
            launcher,
            PathSelectionCallback(
                selectedPostFix,
                latch,
                currentPath,
                2
            )
        )
    }
}
