/*
 * Loads the buttons to draw into the shared state map, then raises the ready flag so the controls
 * can be drawn.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

suspend fun preloadButtonsAndMarkReady(
    buttonsToDraw: List<ButtonState>,
    context: Context,
    coroutineScope: CoroutineScope,
    clampButtonsFlow: State<Boolean?>,
    screenWidthPx: MutableFloatState,
    screenHeightPx: MutableFloatState,
    buttonStates: MutableState<Map<String, ButtonState>>,
    readyToDrawControls: MutableState<Boolean>
) {
    preloadButtons(
        buttonsToDraw,
        context,
        coroutineScope,
        clampButtonsFlow,
        screenWidthPx,
        screenHeightPx,
        buttonStates
    )
    // Set only after preloadButtons returns; if that call throws, the flag keeps its old value.
    readyToDrawControls.value = true
}
