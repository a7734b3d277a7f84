package com.pritanix.phone.ui.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// Permission destination; moves on to the settings screen once access is granted
fun permissionEntry(
    navController: NavHostController
): @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    PermissionScreen(
        onAllowed = { navController.navigate("settings") }
    )
}
