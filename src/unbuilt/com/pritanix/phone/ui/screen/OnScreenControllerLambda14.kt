/*
 * Composable restart callback that calls EditControls again with the captured context, label,
 * enabled flag, callbacks and modifier, plus the composer it receives.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

internal class OnScreenControllerLambda14(
    private val context: Context,
    private val label: String,
    private val enabled: Boolean,
    private val onValueChange: (String) -> Unit,
    private val onSubmit: (String) -> Unit,
    private val onClose: () -> Unit,
    private val onReset: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int
) : Function2<ComposerImpl?, Int, Unit> {
    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // The flags come from the captured this.changed with bit 1 set, put through
        // AnchoredGroupPath.updateChangedFlags. The changed argument of invoke is shadowed by the
        // field in this expression.
        EditControls(
            context,
            label,
            enabled,
            onValueChange,
            onSubmit,
            onClose,
            onReset,
            modifier,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 1)
        )
    }
}
