/*
 * Wraps a Compose MutableState in a one-argument function whose result depends on classId: 0
 * returns a copy of a stored IntOffset, 1 writes its String argument into the state and returns
 * Unit, and any other id rounds a stored Offset to whole pixels.
 */
package com.pritanix.phone.ui.items

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset

import kotlin.Unit

import kotlin.math.roundToInt

class MouseIconLambda0(
    private val state: MutableState<*>,
    private val classId: Int
) : Function1<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any): Any {
        return when (classId) {
            // Returns a new IntOffset equal to the stored one.
            0 -> (state.value as IntOffset).let { IntOffset(it.x, it.y) }

            1 -> {
                val text = arg as String
                (state as MutableState<String>).value = text
                Unit
            }

            else -> {
                // Round the stored float position to whole pixels
                val x = (state.value as Offset).x.roundToInt()
                // Example: a stored Offset(10.4f, 20.5f) gives IntOffset(10, 21), because
                // roundToInt rounds halves up.
                val y = (state.value as Offset).y.roundToInt()
                IntOffset(x, y)
            }
        }
    }
}
