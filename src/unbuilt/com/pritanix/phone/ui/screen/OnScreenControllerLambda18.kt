/*
 * Composable restart callback that calls DraggableImageButton again with the captured key, state,
 * press time, scale, flags, callbacks and pointer list, plus the composer it receives.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.input.pointer.PointerInputChange

internal class OnScreenControllerLambda18(
    private val key: String,
    private val state: ButtonState,
    private val pressTime: Long,
    private val scale: Float,
    private val pressed: Boolean,
    private val locked: Boolean,
    private val visible: Boolean,
    private val onPress: Function0<Unit>,
    private val onDrag: Function2<Float, Float, Unit>,
    private val pointers: List<PointerInputChange>?,
    private val changed: Int
) : Function2<ComposerImpl?, Int, Unit> {
    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // The pointer list may be null and is passed as captured. The flags are the captured
        // this.changed with its lowest bit set, put through AnchoredGroupPath.updateChangedFlags.
        DraggableImageButton(
            key,
            state,
            pressTime,
            scale,
            pressed,
            locked,
            visible,
            onPress,
            onDrag,
            pointers,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 1)
        )
    }
}
