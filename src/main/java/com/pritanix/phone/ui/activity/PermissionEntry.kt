package com.pritanix.phone.ui.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pritanix.phone.ui.screen.PermissionScreen

// Permission destination; moves on to the settings screen once access is granted
fun permissionEntry(
    navController: NavHostController
): @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    PermissionScreen(
        onPermissionGranted = { navController.navigate("settings") }
    )
}
