/*
 * Draws all settings inside the inner padding it is given, and skips when Compose reports that
 * nothing changed.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.ComposerImpl
import kotlinx.coroutines.CoroutineScope

private class PhoneSettingsContent(
    private val context: Context,
    private val scope: CoroutineScope,
) : Function3<PaddingValuesImpl, ComposerImpl, Int, Unit> {
    override fun invoke(innerPadding: PaddingValuesImpl, composer: ComposerImpl, changedValue: Int) {
        var changedValueTmp = changedValue
        // If the caller gives no padding state, the composer decides: 4 if the padding changed, 2
        // if not, so an input of 0 becomes 2.
        if (changedValue and 6 == 0) {
            val pCh = composer.changed(innerPadding)
            changedValueTmp = changedValueTmp or if (pCh) 4 else 2
        }
        // Skipping needs bits 0, 1 and 4 to equal 18 and a skipping composer; an input of 2 masks
        // to 2, so the settings are drawn.
        if (changedValueTmp and 19 != 18 || !composer.skipping) {
            DrawAllSettings(
                context = context,
                paddingValues = innerPadding,
                scope = scope,
                composer = composer,
                changed = (changedValueTmp shl 3) and 112
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
