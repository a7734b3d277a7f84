package com.pritanix.phone

import android.app.AppOpsManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.utils.dataStore
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.libsdl.app.SDLActivity
import org.libsdl.app.SDLSurface
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

val app: Application get() = ApplicationProvider.getApplicationContext()

fun grantStorageAccess(granted: Boolean) {
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )
}

/**
 * A fresh start: nothing stored, the shared button lists at their defaults, nothing sent to SDL, no
 * fixed SDL surface size, and an external storage volume that [granted] says the app may use.
 */
fun freshStart(granted: Boolean = true) {
    ShadowEnvironment.addExternalDir("sdcard")
    grantStorageAccess(granted)
    runBlocking {
        app.dataStore.edit { it.clear() }
        enginesInfo.values.flatMap { it.buttonsToDraw }.forEach { it.loadButtonState(app) }
    }
    SDLActivity.keysHeld.clear()
    SDLActivity.keysSent.clear()
    SDLActivity.mouseX = 0f
    SDLActivity.mouseY = 0f
    SDLSurface.fixedWidth = 0
    SDLSurface.fixedHeight = 0
}

