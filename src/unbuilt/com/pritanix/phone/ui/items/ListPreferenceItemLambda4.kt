/*
 * Composable callback that renders a preference item through the composer passed as p1. classId 0
 * calls Trace.ListPreferenceItem with an EngineTypes value and its enum entries, and any other id
 * calls Trace.EditTextPreferenceItem with two strings. p2 is ignored, and the changed flags passed
 * on are always computed from 1.
 */
package com.pritanix.phone.ui.items

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.tracing.Trace

import com.pritanix.phone.engine.EngineTypes

import kotlin.Unit
import kotlin.enums.EnumEntries

class ListPreferenceItemLambda4(
    private val label: String,
    private val first: Any,
    private val second: Any,
    private val onValueChange: (Any) -> Unit,
    changed: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl

                // first and second are cast only here, so values that do not match classId fail
                // with ClassCastException when the callback runs, not when it is built.
                Trace.ListPreferenceItem(
                    label,
                    first as EngineTypes,
                    second as EnumEntries<EngineTypes>,
                    onValueChange,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(1)
                )
            }

            else -> {
                val composer = p1 as ComposerImpl

                Trace.EditTextPreferenceItem(
                    label,
                    first as String,
                    second as String,
                    onValueChange,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(1)
                )
            }
        }
        return Unit
    }
}
