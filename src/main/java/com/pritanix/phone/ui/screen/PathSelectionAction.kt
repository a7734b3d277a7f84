/*
 * Wraps one of two path-selection actions as a no-argument function, and the constructor used
 * decides which one runs. The first constructor stores a RequestPathHelper and a result launcher,
 * and invoking it starts pickRequestPath on the helper's scope. The second stores a callback and a
 * dialog-visibility state, and invoking it applies the stored path at once. Both forms keep the
 * path and the shared currentPath state.
 */
package com.pritanix.phone.ui.screen

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

class PathSelectionAction : () -> Unit {
    /**
     * Only the constructors set this, to 0 for the launcher form and 1 for the callback form;
     * invoke casts the two Any? fields to match it.
     */
    private val classId: Int
    private val helperOrCallback: Any?
    private val launcherOrDialogShown: Any?
    private val path: String
    private val currentPath: MutableState<String>

    constructor(
        helper: RequestPathHelper,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        path: String,
        currentPath: MutableState<String>,
    ) {
        classId = 0
        helperOrCallback = helper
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
        helperOrCallback = onPathSelected
        this.currentPath = currentPath
        launcherOrDialogShown = dialogShown
    }

    override fun invoke() {
        when (classId) {
            0 -> {
                val helper = helperOrCallback as RequestPathHelper
                val launcher = launcherOrDialogShown as ManagedActivityResultLauncher<Intent, ActivityResult>
                // pickRequestPath suspends, so it runs in a coroutine on the scope taken from
                // helper.scope.
                helper.scope.launch {
                    pickRequestPath(
                        helper,
                        launcher,
                        path,
                        currentPath
                    )
                }
            }
            else -> {
                // The shared state is updated before the callback runs, and the dialog is hidden
                // last by setting its flag to false.
                currentPath.value = path
                (helperOrCallback as (String) -> Unit).invoke(path)
                (launcherOrDialogShown as MutableState<Boolean>).value = false
            }
        }
    }
}
