/*
 * Runnable that computes the window's usable area as the display size minus the left, right, top
 * and bottom insets. It stores that area in the width and height states, then launches
 * preloadButtonsAndMarkReady with the shared button, clamp and readiness states.
 */
package com.pritanix.phone.ui.screen

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.core.view.ViewCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnScreenControllerLambda2(
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val widthState: MutableFloatState,
    private val heightState: MutableFloatState,
    private val buttonsToDraw: MutableList<ButtonState>,
    private val context: Context,
    private val clampButtonsFlow: MutableState<Boolean>,
    private val buttonStates: MutableState<Map<String, ButtonState>>,
    private val readyToDrawControls: MutableState<Boolean>
) : Runnable {
    override fun run() {
        // inset type mask excluded from the usable area
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView)!!
            .getInsets(647)
        // Example: a 1080x2400 display with insets of 0 left, 0 right, 100 top and 50 bottom gives
        // 1080x2250.
        val size = run {
            val m = activity.window.decorView.resources.displayMetrics
            Pair(
                m.widthPixels - insets.left - insets.right,
                m.heightPixels - insets.top - insets.bottom
            )
        }
        widthState.floatValue = size.first.toFloat()
        heightState.floatValue = size.second.toFloat()
        // The sizes are written before the launch so that preloadButtonsAndMarkReady sees the usable area
        // rather than zero.
        scope.launch {
            preloadButtonsAndMarkReady(
                buttonsToDraw, context, scope, clampButtonsFlow, widthState, heightState, buttonStates, readyToDrawControls
            )
        }
    }
}
