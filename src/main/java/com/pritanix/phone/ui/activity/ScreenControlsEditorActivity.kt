/*
 * Shows the on-screen controller in editing mode, full screen, for the engine type passed in the
 * intent extra. A stored preference decides whether the view is padded to stay clear of system
 * bars and display cutouts, and OnScreenController is told the same through useDecorView. Button
 * taps do nothing here, and closing the editor finishes the activity.
 */
package com.pritanix.phone.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.ui.screen.OnScreenController
import com.pritanix.phone.utils.PreferencesStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ScreenControlsEditorActivity: ComponentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Immersive sticky fullscreen: status and navigation bars stay hidden
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        // make fullscreen not moving the view
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )

        super.onCreate(savedInstanceState)

        var isEditDisplayModeSafeArea = false

        // The first stored value is read while blocking, so the flag is known before the insets
        // listener and content are set up; it is false when nothing is stored.
        runBlocking {
            isEditDisplayModeSafeArea = PreferencesStorage.getBooleanValue(
                this@ScreenControlsEditorActivity,
                PreferencesStorage.displayInSafeAreaPrefsKey,
                false
            ).first()
        }
        if (isEditDisplayModeSafeArea) {
            // Keep the content inside the safe area (system bars, display cutouts)
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
                val safeInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                // Padding moves the content inward by each inset; for example, an 80px left cutout
                // makes the content start 80px from the left edge.
                view.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }

        // The typed getSerializableExtra only exists from API 33. Older versions cast the result
        // instead, and a missing or mistyped extra falls back to DefaultActiveEngine.
        val engineType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("extra_engine_type", EngineTypes::class.java) ?: EngineTypes.DefaultActiveEngine
        } else {
            intent?.getSerializableExtra("extra_engine_type") as? EngineTypes ?: EngineTypes.DefaultActiveEngine
        }

        setContent {
            MaterialTheme {
                // The !! throws if enginesInfo has no entry for this engine type.
                val defaultEngineInfo = enginesInfo[engineType]!!
                OnScreenController(
                    defaultEngineInfo.buttonsToDraw,
                    engineType,
                    editing = true,
                    useDecorView = isEditDisplayModeSafeArea,
                    onClose = { finish() },
                    onButtonTap = { },
                )
            }
        }
    }
}
