/*
 * Composable restart callback that calls OnScreenController again with the captured arguments and
 * the composer it receives.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.pritanix.phone.engine.EngineTypes

internal class OnScreenControllerLambda1(
    private val items: List<OnscreenWidget>,
    private val types: EngineTypes,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val expanded: Boolean,
    private val onDismiss: () -> Unit,
    private val onChange: (ButtonType) -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<ComposerImpl?, Int, Unit> {
    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // The flags passed on are the captured this.changed with its lowest bit set, put through
        // AnchoredGroupPath.updateChangedFlags. changed1 is passed exactly as captured. Example: a
        // captured 6 becomes 7 before the update.
        OnScreenController(
            items,
            types,
            enabled,
            visible,
            expanded,
            onDismiss,
            onChange,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 1),
            changed1
        )
    }
}
