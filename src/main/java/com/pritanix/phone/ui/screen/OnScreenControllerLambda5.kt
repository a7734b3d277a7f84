package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnScreenControllerLambda5(
    private val scope:  CoroutineScope,
    private val context: Context,
    private val key: Preferences.Key<*>,
    private val nameState: MutableState<*>,
    private val valueState: MutableState<*>,
    private val widthState: ParcelableSnapshotMutableFloatState,
    private val heightState: ParcelableSnapshotMutableFloatState,
    private val openState: MutableState<*>
) : Function0<Unit> {
    /**
     * The state holders themselves are handed over, not their values, so saveButtonLayout sees
     * whatever they hold when the coroutine runs.
     */
    override fun invoke() {
        scope.launch {
            saveButtonLayout(
                context, key, nameState, valueState, widthState, heightState, openState
            )
        }
    }
}
