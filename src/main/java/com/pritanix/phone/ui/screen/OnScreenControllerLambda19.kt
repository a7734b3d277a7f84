/*
 * Layout measure block that records the incoming maximum size in the two IntRef holders. It then
 * stores the target size in the two float states: the full space, or the largest box with
 * SDLSurface's fixed aspect ratio that fits. Finally it measures the child at exactly that size
 * and places it at the top-left.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref
import org.libsdl.app.SDLSurface
import kotlin.math.roundToInt

class OnScreenControllerLambda19(
    private val widthRef: Ref.IntRef,
    private val heightRef: Ref.IntRef,
    private val widthState: MutableFloatState,
    private val heightState: MutableFloatState,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints) : MeasureResult {
        widthRef.element = constraints.maxWidth
        heightRef.element = constraints.maxHeight
        val fixedWidth = SDLSurface.fixedWidth
        // A fixed width of zero or less is treated as no fixed size, and the full space is used.
        if (fixedWidth > 0) {
            // fit the fixed surface aspect ratio into the available space
            val scale = fixedWidth.toFloat() / SDLSurface.fixedHeight
            var width = widthRef.element.toFloat()
            var height = width / scale
            val maxHeight = heightRef.element.toFloat()
            // Example: a 1280x720 surface gives a scale of about 1.778. In a 1000x400 box the
            // height of 562.5 exceeds 400, so the width becomes about 711.1 and the height 400.
            if (height > maxHeight) {
                width = maxHeight * scale
                height = maxHeight
            }
            widthState.floatValue = width
            heightState.floatValue = height
        } else {
            widthState.floatValue = widthRef.element.toFloat()
            heightState.floatValue = heightRef.element.toFloat()
        }
        // The child gets fixed constraints, so it cannot choose another size. The measured size
        // and the reported layout size round the same floats, so they match.
        val placeable = measurable.measure(Constraints.fixed(
            widthState.floatValue.roundToInt(),
            heightState.floatValue.roundToInt()
        ))
        return measureScope.layout(
            widthState.floatValue.roundToInt(),
            heightState.floatValue.roundToInt(),
            emptyMap()
        ) {
            placeable.place(0, 0)
        }
    }
}
