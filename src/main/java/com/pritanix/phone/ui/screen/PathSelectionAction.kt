package com.pritanix.phone.ui.screen

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click action with two modes, picked by the constructor. classId 0 launches a picker, and classId
 * 1 applies a fixed path directly. The Any? fields hold different types in each mode, so each cast
 * in invoke must match the constructor that set classId.
 */
class PathSelectionAction : () -> Unit {
    private val classId: Int
    private val latchOrCallback: Any?
    private val launcherOrDialogShown: Any?
    private val path: String
    private val currentPath: MutableState<*>

    constructor(
        latch: RequestPathHelper,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        path: String,
        currentPath: MutableState<String>,
    ) {
        classId = 0
        latchOrCallback = latch
        launcherOrDialogShown = launcher
        this.path = path
        this.currentPath = currentPath
    }

    constructor(
        path: String,
        onPathSelected: (String) -> Unit,
        currentPath: MutableState<String>,
        dialogShown: MutableState<Boolean>,
    ) {
        classId = 1
        this.path = path
        latchOrCallback = onPathSelected
        this.currentPath = currentPath
        launcherOrDialogShown = dialogShown
    }

    override fun invoke() {
        when (classId) {
            0 -> {
                val latch = latchOrCallback as RequestPathHelper
                val scope = latch.scope as CoroutineScope
                val state = currentPath as MutableState<String>
                val launcher = launcherOrDialogShown as ManagedActivityResultLauncher<Intent, ActivityResult>
                val selectedPostFix = path
                // pickRequestPath suspends, so it runs in a coroutine on the scope taken from
                // latch.scope.
                scope.launch {
                    pickRequestPath(
                        latch,
                        launcher,
                        selectedPostFix,
                        state
                    )
                }
            }
            else -> {
                // The state is set before the callback runs, and the dialog is closed last.
                val path = path
                (currentPath as MutableState<String>).value = path
                (latchOrCallback as (String) -> Unit).invoke(path)
                (launcherOrDialogShown as MutableState<Boolean>).value = false
            }
        }
    }
}
