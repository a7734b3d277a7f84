/*
 * Draws the arms of a directional pad from a list of button states and turns presses into SDL key
 * events. Content sizes every arm from dpadSize and moves up/down arms vertically and left/right
 * arms horizontally around the shared centre. dpadButton draws one arm's image and, only when not
 * in edit mode and while in game, holds its key down for as long as the press lasts. States of any
 * other button type are not drawn.
 */
package com.pritanix.phone.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.libsdl.app.SDLActivity

class DPadContent(
    private val dpadSize: Float,
    private val buttonsToDraw: List<ButtonState>,
    private val isEditMode: Boolean,
    private val inGame: Boolean,
) {

    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Example: with dpadSize 100, each arm is 40 dp square and its centre sits 33 dp from the
        // pad's centre.
        val dpadPartSize = dpadSize * 0.4f
        val dPadOffset = dpadSize * 0.33f

        val upDownButtons = listOf(ButtonType.DpadUp, ButtonType.DpadDown)
        val leftRightButtons = listOf(ButtonType.DpadLeft, ButtonType.DpadRight)

        // Up gets the negative offset because Compose's y axis grows downward; left is negative on
        // x for the same reason.
        val upDownOffsetMap = hashMapOf(
            ButtonType.DpadUp to (-dPadOffset).dp,
            ButtonType.DpadDown to dPadOffset.dp
        )
        val leftRightOffsetMap = hashMapOf(
            ButtonType.DpadLeft to (-dPadOffset).dp,
            ButtonType.DpadRight to dPadOffset.dp
        )

        // A state whose type is in neither list matches no branch of the when, so it is skipped.
        for (buttonState in buttonsToDraw) {
            val isUpDownButton = buttonState.buttonType in upDownButtons
            val keyCode = buttonState.sdlKeyCode
            val buttonType = buttonState.buttonType

            when {
                // upDownButtons and upDownOffsetMap hold the same two keys, so the !! lookup
                // always finds an offset; the left/right pair matches in the same way.
                isUpDownButton ->
                    dpadButton(
                        dpadPartSize,
                        isEditMode,
                        inGame,
                        buttonState.buttonResId,
                        buttonState.id,
                        keyCode,
                        offsetY = upDownOffsetMap[buttonType]!!.value
                    )

                buttonType in leftRightButtons ->
                    dpadButton(
                        dpadPartSize,
                        isEditMode,
                        inGame,
                        buttonState.buttonResId,
                        buttonState.id,
                        keyCode,
                        offsetX = leftRightOffsetMap[buttonType]!!.value
                    )
            }
        }
    }

    /**
     * size, offsetX and offsetY are in dp units; an arm gets only one of the two offsets, and the
     * other stays 0.
     */
    @Composable
    private fun dpadButton(
        size: Float,
        isEditMode: Boolean,
        inGame: Boolean,
        imageRes: Int,
        contentDescription: String,
        sdlKeyEvent: Int,
        offsetX: Float = 0f,
        offsetY: Float = 0f,
    ) {
        // minimumInteractiveComponentSize comes after size, so an arm smaller than the minimum
        // touch size can get a larger touch area. The offset is applied after that.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = contentDescription,
            modifier =
                Modifier
                    .size(size.dp)
                    .minimumInteractiveComponentSize()
                    .offset(offsetX.dp, offsetY.dp)
                    .pointerInput(!isEditMode && inGame) {
                        // The flag is the pointerInput key, so gesture detection restarts when
                        // edit mode or game state changes. When the flag is false, no detector
                        // runs and touches send no keys.
                        if (!isEditMode && inGame) detectTapGestures(
                            onPress = {
                                // Key is held down for as long as the press lasts
                                SDLActivity.onNativeKeyDown(sdlKeyEvent)
                                try {
                                    // awaitRelease throws if the press is cancelled. The finally
                                    // block still sends key up in that case, so the key is not
                                    // left held down.
                                    awaitRelease()
                                } finally {
                                    SDLActivity.onNativeKeyUp(sdlKeyEvent)
                                }
                            })
                    }
        )
    }
}
