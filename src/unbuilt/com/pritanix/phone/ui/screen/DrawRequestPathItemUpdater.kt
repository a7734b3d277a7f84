/*
 * Holds the arguments for one DrawRequestPathItem call on a Latch. When invoked with a
 * ComposerImpl and an Int, it repeats that call, recomputing the changed flags from changed with
 * bit 0 set.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Latch

class DrawRequestPathItemUpdater(
    private val latch: Latch,
    private val title: String,
    private val subtitle: String,
    private val pathPostFix: String,
    private val changed: Int,
    private val defaults: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        p2 as Int
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        latch.DrawRequestPathItem(
            title,
            subtitle,
            pathPostFix,
            composer,
            updateChangedFlags,
            defaults
        )
    }
}
