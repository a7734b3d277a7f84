/*
 * Draws the custom mouse cursor as a 16dp white circle with a black border, positioned inside a
 * full-screen box. The offset and the two nullable mouse coordinates are remembered states handed
 * to mouseIconLoop, and the offset modifier reads iconOffset through a lambda.
 */
package com.pritanix.phone.ui.items

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import org.libsdl.app.SDLSurface

/**
 * The custom mouse cursor, drawn where [mouseIconLoop] puts it from SDL's mouse position.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MouseIcon() {
    val iconOffset = remember { mutableStateOf(IntOffset.Zero) }
    val offsetXMouse = remember { mutableStateOf<Float?>(null) }
    val offsetYMouse = remember { mutableStateOf<Float?>(null) }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Keyed on the box's max width and height, so a size change cancels the running loop and
        // starts a new one with the new bounds; SDL's fixed size is read only at each start.
        LaunchedEffect(constraints.maxWidth, constraints.maxHeight) {
            mouseIconLoop(
                SDLSurface.fixedWidth, SDLSurface.fixedHeight, constraints.maxWidth, constraints.maxHeight,
                offsetXMouse, offsetYMouse, iconOffset
            )
        }
        Box(
            modifier = Modifier
                .offset(MouseIconLambda0(iconOffset, 0) as Density.() -> IntOffset)
                .size(16.dp)
                .background(Color.White, CircleShape)
                .border(2.dp, Color.Black, CircleShape)
                .testTag("mouse_icon")
        )
    }
}
