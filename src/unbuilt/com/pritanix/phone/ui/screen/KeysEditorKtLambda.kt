/*
 * Provides a function object whose result depends on the classId fixed when it is constructed.
 * Invoking it returns a new state, a factory, the result of a built initializer set, null or Unit,
 * or it throws. The branches that create objects build a fresh one on each call.
 */
package com.pritanix.phone.ui.screen

import androidx.collection.internal.LruHashMap
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.`Navigator$$ExternalSyntheticLambda1`
import androidx.navigation.internal.NavBackStackEntryImpl

class KeysEditorKtLambda(private val classId: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (classId) {
            // Id 0 and every id not listed here (6 to 9, 11 and above, negatives) return a new
            // MutableState holding false.
            0 -> mutableStateOf(value = false)
            // Ids 1 and 5 throw IllegalStateException through error, with a message naming the
            // CompositionLocal that is not present.
            1 -> error(message = "CompositionLocal LocalLifecycleOwner not present")
            2 -> {
                // Reads the property and discards it, so id 2 always returns null.
                LocalViewModelStoreOwner.LocalViewModelStoreOwner
                null
            }
            3 -> SavedStateViewModelFactory()
            // Registers one initializer keyed by the SavedStateViewModel class before calling
            // build, and returns whatever build gives.
            4 -> LruHashMap(1).let {
                it.addInitializer(
                    NavBackStackEntryImpl.SavedStateViewModel::class,
                    `Navigator$$ExternalSyntheticLambda1`(11),
                )

                it.build()
            }
            5 -> error(message = "CompositionLocal LocalSavedStateRegistryOwner not present")
            // Id 10 reads clampButtonsMap but returns Unit rather than the map.
            10 -> {
                clampButtonsMap
                Unit
            }
            else -> mutableStateOf(value = false)
        }
}
