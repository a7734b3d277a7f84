/*
 * Composable restart callback that calls DPad again with the captured modifier, flags, items and
 * scale, plus the composer it receives.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

internal class OnScreenControllerLambda22(
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val items: List<OnscreenWidget>,
    private val scale: Float,
    private val changed: Int
) : Function2<ComposerImpl?, Int, Unit> {
    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // The flags passed on come from the captured this.changed with bit 1 set, put through
        // AnchoredGroupPath.updateChangedFlags.
        DPad(
            modifier,
            enabled,
            visible,
            items,
            scale,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 1)
        )
    }
}
