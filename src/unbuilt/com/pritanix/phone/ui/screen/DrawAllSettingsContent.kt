/*
 * A composable restart callback that redraws all settings with the context, padding and scope
 * captured at construction.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlinx.coroutines.CoroutineScope

private class DrawAllSettingsContent(
    private val context: Context,
    private val paddingValues: PaddingValuesImpl,
    private val scope: CoroutineScope,
    private val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * The incoming changedValue is ignored. The stored changed flags, with bit 0 set and passed
     * through updateChangedFlags, make DrawAllSettings run instead of skipping.
     */
    override fun invoke(composer: ComposerImpl, changedValue: Int) {
        DrawAllSettings(
            context = context,
            paddingValues = paddingValues,
            scope = scope,
            composer = composer,
            changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
