/*
 * Chooses which settings page to draw from classId: 0 draws the television settings, 1 the phone
 * settings, and any other value all settings, each with the held context and scope.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlinx.coroutines.CoroutineScope

private class SettingsPageContent(
    private val context: Context,
    private val scope: CoroutineScope,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changedValue: Int) {
        // Each branch passes 1 through updateChangedFlags, which sets the force bit so the chosen
        // page composes again rather than skipping; the incoming changedValue is not used.
        when(classId) {
            0 -> {
                DrawTelevisionSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(1),
                )
            }

            1 -> {
                DrawPhoneSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(1),
                )
            }

            else -> {
                DrawAllSettings(
                    context = context,
                    scope = scope,
                    composer = composer,
                    changed = AnchoredGroupPath.updateChangedFlags(1),
                )
            }
        }
    }
}
