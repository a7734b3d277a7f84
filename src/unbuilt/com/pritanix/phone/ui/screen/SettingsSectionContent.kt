/*
 * Draws one settings section chosen by classId and passes the held context and scope to the
 * matching Draw function. Ids 0 to 4 select DrawCommonSettings through DrawDoom2RpgSettings in
 * order, and any other id draws DrawDoomRpgSettings. The changed flags are fixed at construction
 * and reused on every invocation.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlinx.coroutines.CoroutineScope

private class SettingsSectionContent(
    private val context: Context,
    private val scope: CoroutineScope,
    private val changed: Int,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * The changedValue from the caller is ignored. Every branch sends the stored changed value,
     * with bit 0 set, through updateChangedFlags, so the section redraws instead of being skipped.
     */
    override fun invoke(composer: ComposerImpl, changedValue: Int) {
        when(classId) {
            0 -> {
                DrawCommonSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
                )
            }

            1 -> {
                DrawUserInterfaceSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
                )
            }

            2 -> {
                DrawGraphicsSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
                )
            }

            3 -> {
                DrawWolfensteinRpgSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
                )
            }

            4 -> {
                DrawDoom2RpgSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
                )
            }

            else -> {
                // Negative ids and ids above 4 all land here.
                DrawDoomRpgSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(changed or 1),
                )
            }
        }
    }
}
