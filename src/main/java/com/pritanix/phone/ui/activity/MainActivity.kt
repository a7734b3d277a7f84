package com.pritanix.phone.ui.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Picking the start route up front lets a user who already granted access skip the
        // permission screen; it is rechecked on each onCreate.
        val startNavigationRoute = if (isExternalStoragePermissionGranted(this)) {
            "settings"
        } else {
            "permission"
        }
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = startNavigationRoute
                ) {
                    // These route strings must match the "settings" route that permissionEntry
                    // navigates to.
                    composable("permission", content = permissionEntry(navController))
                    composable("settings", content = settingsScreenEntry)
                }
            }
        }

        // The copy runs on every onCreate, including recreation, after the content is set.
        val externalFilesDir = getExternalFilesDir("")
        val configPath = "game_files"
        copyAssetsFolderToInternalStorage(
            context = this,
            fromAssetsPath = configPath,
            toInternalFilesDirPath = externalFilesDir!!
        )
    }
}
