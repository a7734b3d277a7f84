/*
 * Provides composable overlay lambdas. One is a text button that toggles a key-code dialog flag
 * around content the caller supplies. Another draws a cursor icon when the activity reports a
 * visible cursor. The last is an on-screen controller set up from the activity's active engine.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pritanix.phone.engine.activity.EngineActivity
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.ui.items.MouseIcon

fun KeysEditorOverlays(
    showKeyCodeDialog: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
): @Composable () -> Unit = {
    TextButton(
        onClick = { showKeyCodeDialog.value = !showKeyCodeDialog.value },
        content = content,
    )
}

fun EngineMouseOverlay(currentActivity: EngineActivity): @Composable () -> Unit = {
    currentActivity.AutoMouseModeComposable()
    if (currentActivity.isCursorVisible == 1) {
        // Drawn only when isCursorVisible is exactly 1; any other value hides the icon.
        MouseIcon()
    }
}

/**
 * The engine lookup uses !!, so an activeEngineType with no entry in enginesInfo throws
 * NullPointerException. Editing is fixed to false, and taps go to the activity's sendKey.
 */
fun EngineControllerOverlay(currentActivity: EngineActivity): @Composable () -> Unit = {
    val engineInfo = enginesInfo[currentActivity.activeEngineType]!!
    OnScreenController(
        engineInfo.buttonsToDraw,
        currentActivity.activeEngineType,
        editing = false,
        showSettings = currentActivity.allowToEditScreenControlsInGame,
        useDecorView = currentActivity.displayInSafeArea,
        onClose = currentActivity.onEditComplete,
        onButtonTap = currentActivity::sendKey,
    )
}
