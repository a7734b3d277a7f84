/*
 * Navigation destination content that shows the settings screen and ignores the back-stack entry's
 * arguments.
 */
package com.pritanix.phone.ui.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritanix.phone.ui.screen.SettingsScreen

val settingsScreenEntry: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    SettingsScreen()
}
