/*
 * Composable content lambda for a list preference dialog, with its body chosen by classId. Id 0,
 * built from an ArrayList of strings, emits a Column with one clickable Row per option, each
 * showing a RadioButton and the option text. Id 1, built from a Context, emits a TextButton whose
 * click handler and content come from other lambdas. Both bodies remember their click handlers in
 * the composer, rebuild them only when a captured value changes, and skip entirely when Compose
 * reports no change.
 */
package com.pritanix.phone.ui.items

import android.content.Context

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.RadioButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Utils_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`

import com.pritanix.phone.ui.screen.`KeysEditorKt$KeysEditor$5$2`
import com.pritanix.phone.ui.screen.`PermissionScreenKt$$ExternalSyntheticLambda2`
import com.pritanix.phone.ui.screen.`RequestPathHelper$$ExternalSyntheticLambda2`

import java.util.ArrayList

/**
 * stringValues holds the option list for classId 0 and a Context for classId 1; only the two
 * public constructors create instances, so each pairing matches the cast that invoke applies.
 */
class ListPreferenceItemLambda5 private constructor(
    private val stringValues: Any,
    private val activeValue: MutableState<String>,
    private val onValueChange: (String) -> Unit,
    private val showValuesDialog: MutableState<Boolean>,
    private val classId: Int
) : Function2<Any, Any, Any> {

    constructor(
        stringValues: ArrayList<String>,
        activeValue: MutableState<String>,
        onValueChange: (String) -> Unit,
        showValuesDialog: MutableState<Boolean>,
    ) : this(stringValues, activeValue, onValueChange, showValuesDialog, 0)

    /**
     * The parameter order differs from the list constructor. This one selects the button body and
     * stores the Context in stringValues.
     */
    constructor(
        onValueChange: (String) -> Unit,
        activeValue: MutableState<String>,
        showValuesDialog: MutableState<Boolean>,
        context: Context
    ) : this(context, activeValue, onValueChange, showValuesDialog, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any): Any {
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                // The low two bits of p2 are Compose's changed flags; the value 2 means nothing
                // changed, so when the composer is also skipping, the whole body is skipped and
                // the previous UI is kept.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // Column node holding one row per option
                    val columnPolicy = ColumnKt.columnMeasurePolicy(`Alignment$Companion`.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val columnConstructor = `ComposeUiNode$Companion`.Constructor
                    // A new layout node is created only while inserting; on recomposition the
                    // existing node is reused and its properties are updated below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnConstructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val columnSetKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written only on first insert or when it differs from the
                    // remembered one.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Modifier$_CC`.m(columnKeyHash, composer, columnKeyHash, columnSetKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnModifier, `ComposeUiNode$Companion`.SetModifier)
                    // Groups all option rows; the first end(false) after the loop closes this
                    // group.
                    composer.startReplaceGroup(-685713320)
                    val options = stringValues as ArrayList<*>
                    val size = options.size
                    var i = 0
                    // Example: options [a, b, c] emit three rows, with i incremented right after
                    // each read so every index from 0 to size - 1 is visited once. An empty list
                    // emits an empty Column.
                    while (i < size) {
                        val option = options[i] as String
                        i++
                        val fillWidth = SizeKt.FillWholeMaxWidth
                        composer.startReplaceGroup(-1224400529)
                        // The non-short-circuit or runs every changed() call, so all four values
                        // are recorded each time, and the handler is rebuilt when any of them
                        // changes.
                        val invalid = composer.changed(activeValue) or composer.changed(option) or
                                composer.changed(onValueChange) or composer.changed(showValuesDialog)
                        var onClick = composer.rememberedValue()
                        // Empty means nothing has been remembered in this slot yet, as on the
                        // first composition.
                        if (invalid || onClick === `Composer$Companion`.Empty) {
                            onClick = `RequestPathHelper$$ExternalSyntheticLambda2`(option, onValueChange, activeValue, showValuesDialog)
                            composer.updateRememberedValue(onClick)
                        }
                        val onOptionClick = onClick as () -> Unit
                        composer.end(false)
                        val clickableModifier = ImageKt.`clickable_XHw0xAI$default`(fillWidth, null, onOptionClick, 7)
                        // The same 8 dp serves as the row padding and as the gap between the radio
                        // button and the text.
                        val spacing = 8f
                        val rowModifier = OffsetKt.padding_3ABfNKs(clickableModifier, spacing)
                        // Row node with the radio button and the option text
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically, composer, 48)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
                        val rowConstructor = `ComposeUiNode$Companion`.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowConstructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, rowLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        val rowSetKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            `Modifier$_CC`.m(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, rowMaterialized, `ComposeUiNode$Companion`.SetModifier)
                        // The button is selected when activeValue equals this option. Its own
                        // click handler is null, so a selection happens only through the row's
                        // clickable modifier.
                        RadioButtonKt.RadioButton(activeValue.value == option, null, false, null, composer, 48)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, spacing))
                        TextKt.Text__4IGK_g(option, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                        // Closes the Row node. After the loop, end(false) closes the replace group
                        // and end(true) closes the Column node.
                        composer.end(true)
                    }
                    composer.end(false)
                    composer.end(true)
                }
                return Unit
            }

            else -> {
                // Same skip check as the option-list body.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1746271574)
                    // The handler is rebuilt when onValueChange, activeValue or showValuesDialog
                    // changes; the Context is not among the checked keys.
                    val invalid = composer.changed(onValueChange) or composer.changed(activeValue) or
                            composer.changed(showValuesDialog)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === `Composer$Companion`.Empty) {
                        onClick = `PermissionScreenKt$$ExternalSyntheticLambda2`(onValueChange, activeValue, showValuesDialog, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    val onButtonClick = onClick as () -> Unit
                    composer.end(false)
                    // Text button whose content is provided by the keys editor lambda
                    ButtonKt.TextButton(
                        onButtonClick, null, false, null, null, null,
                        Utils_jvmKt.rememberComposableLambda(
                            -1172937917,
                            `KeysEditorKt$KeysEditor$5$2`(stringValues as Context, 1),
                            composer
                        ),
                        composer, 805306368
                    )
                }
                return Unit
            }
        }
    }
}
