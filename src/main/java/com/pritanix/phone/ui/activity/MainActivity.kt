/*
 * Chooses the first screen from the storage permission, shows a Compose navigation host with a
 * permission route and a settings route, and then copies the bundled game_files asset folder into
 * the app's external files directory. The route is decided once, when the activity is created. The
 * copy runs synchronously inside onCreate and only adds files that are not there yet, so it
 * repeats on every creation without overwriting anything.
 */
package com.pritanix.phone.ui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import java.io.File

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A user who still lacks access starts on the permission route, and that screen navigates
        // to settings once access is granted.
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
                    composable("permission", content = permissionEntry(navController))
                    composable("settings", content = settingsScreenEntry)
                }
            }
        }

        val externalFilesDir = getExternalFilesDir("")
        val configPath = "game_files"
        copyAssetsFolderToInternalStorage(
            context = this,
            fromAssetsPath = configPath,
            toInternalFilesDirPath = externalFilesDir!!
        )
    }
}

/**
 * All-files access from API 30 on, the write permission before it.
 */
fun isExternalStoragePermissionGranted(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From API 30 on, only all-files access counts, so the legacy write permission alone is
        // not enough.
        Environment.isExternalStorageManager()
    } else {
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }

/**
 * Copies the asset folder file by file, folders included, into [toInternalFilesDirPath]; a file
 * that is already there is left as it is.
 */
fun copyAssetsFolderToInternalStorage(context: Context, fromAssetsPath: String, toInternalFilesDirPath: File) {
    // A missing or empty asset path lists as nothing, so nothing is copied.
    for (name in context.assets.list(fromAssetsPath).orEmpty()) {
        val assetPath = "$fromAssetsPath/$name"
        val target = File(toInternalFilesDirPath, name)
        // An asset counts as a folder only when listing it returns entries; for example,
        // game_files/maps with children recurses into a maps directory.
        if (context.assets.list(assetPath).orEmpty().isNotEmpty()) {
            target.mkdirs()
            copyAssetsFolderToInternalStorage(context, assetPath, target)
        } else if (!target.exists()) {
            target.parentFile?.mkdirs()
            context.assets.open(assetPath).use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }
}
