package com.pritanix.phone.ui.items

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset

import com.pritanix.phone.ui.screen.`DraggableImageButton_iAl7NB0$lambda$59`

import kotlin.Unit

import unnamed.roundToInt

class MouseIconLambda0(
    private val state: MutableState<*>,
    private val classId: Int
) : Function1<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any): Any {
        return when (classId) {
            // Returns a new IntOffset with the same packed bits as the stored one.
            0 -> IntOffset((state.value as IntOffset).packedValue)

            1 -> {
                val text = arg as String
                (state as MutableState<String>).value = text
                Unit
            }

            else -> {
                // Round the stored float position to whole pixels
                val x = Float.fromBits((`DraggableImageButton_iAl7NB0$lambda$59`(state) shr 32).toInt()).roundToInt()
                // Offset keeps the float bits of x in the high 32 bits and of y in the low 32.
                val y = Float.fromBits(((state.value as Offset).packedValue and 0xffffffffL).toInt()).roundToInt()
                // Masking y keeps a negative value from sign-extending over x: x=3, y=-1 packs to
                // 0x00000003FFFFFFFF.
                IntOffset((x.toLong() shl 32) or (y.toLong() and 0xffffffffL))
            }
        }
    }
}
