/*
 * Runs the selected engine in SDL and lays Compose overlays on top. onCreate resolves the engine
 * from the intent, reads the settings and paths synchronously from PreferencesStorage, and only
 * then calls super.onCreate, so getArguments can return them. isCursorVisible and
 * isKeyboardVisible are Compose state: AutoMouseModeComposable updates the first and sendKey flips
 * the second, and the content set in onCreate redraws when they change.
 */
package com.pritanix.phone.engine.activity

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.datastore.preferences.core.Preferences
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.ui.items.BoxGrid2
import com.pritanix.phone.ui.screen.ButtonType
import com.pritanix.phone.ui.screen.EngineControllerOverlay
import com.pritanix.phone.ui.screen.EngineMouseOverlay
import com.pritanix.phone.utils.PreferencesStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.libsdl.app.SDLActivity

/**
 * The game: SDL runs the active engine, with the on-screen controls, the mouse icon and the
 * keyboard laid over it.
 */
class EngineActivity : SDLActivity() {
    /**
     * Assigned first thing in onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activeEngineType: EngineTypes
    var allowToEditScreenControlsInGame = false
    var displayInSafeArea = false
    /**
     * Held as 1 or 0, not a Boolean; onCreate seeds it from the stored setting.
     */
    var isCursorVisible by mutableIntStateOf(0)
    private var hideScreenControls = false
    private var gameDataPath = ""
    private var logFilePath = ""
    private var isKeyboardVisible by mutableStateOf(false)

    /** Closing the controls' edit panel also closes the keyboard. */
    val onEditComplete: () -> Unit = { isKeyboardVisible = false }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TIRAMISU and later use the typed getSerializableExtra; older versions cast the untyped
        // result, and a missing or wrongly typed extra falls back to the default engine.
        activeEngineType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("extra_engine_type", EngineTypes::class.java)
        } else {
            intent?.getSerializableExtra("extra_engine_type") as? EngineTypes
        } ?: EngineTypes.DefaultActiveEngine
        // Settings are read once, before SDL asks for its arguments.
        runBlocking {
            allowToEditScreenControlsInGame = readBoolean(PreferencesStorage.editCustomScreenControlsInGamePrefsKey)
            displayInSafeArea = readBoolean(PreferencesStorage.displayInSafeAreaPrefsKey)
            hideScreenControls = readBoolean(PreferencesStorage.hideScreenControlsPrefsKey)
            isCursorVisible = if (readBoolean(PreferencesStorage.showCustomMouseCursorPrefsKey)) 1 else 0
            // The !! throws if enginesInfo has no entry for the active engine.
            gameDataPath = PreferencesStorage.getStringValue(
                this@EngineActivity, enginesInfo[activeEngineType]!!.gameDataPathPrefsKey, ""
            ).first()
            logFilePath = PreferencesStorage.getStringValue(this@EngineActivity, PreferencesStorage.pathToLogFilePrefsKey, "").first()
        }
        super.onCreate(savedInstanceState)

        setContent {
            MaterialTheme {
                Box(modifier = Modifier.fillMaxSize()) {
                    // hideScreenControls is only read in onCreate, so a changed setting shows or
                    // hides the controls from the next launch.
                    if (!hideScreenControls) {
                        EngineControllerOverlay(this@EngineActivity)()
                    }
                    EngineMouseOverlay(this@EngineActivity)()
                    Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                        if (isKeyboardVisible) BoxGrid2()
                    }
                }
            }
        }
    }

    /**
     * false is the default passed for every key read this way.
     */
    private suspend fun readBoolean(key: Preferences.Key<Boolean>) =
        PreferencesStorage.getBooleanValue(this, key, false).first()

    /**
     * Always three arguments, in this order: engine name, game data path, log file path.
     */
    override fun getArguments(): Array<String> = arrayOf(activeEngineType.name, gameDataPath, logFilePath)

    /** Keeps the mouse icon in step with the "show custom mouse cursor" setting. */
    @Composable
    fun AutoMouseModeComposable() {
        // The initial value is the current isCursorVisible, so nothing changes before the stored
        // setting emits.
        val showCursor by PreferencesStorage.getBooleanValue(this, PreferencesStorage.showCustomMouseCursorPrefsKey, isCursorVisible == 1)
            .collectAsState(isCursorVisible == 1)
        isCursorVisible = if (showCursor) 1 else 0
    }

    /** A tapped button: the keyboard button shows or hides the keyboard, any other sends its key. */
    fun sendKey(keyName: String) {
        if (keyName == ButtonType.Keyboard.name) {
            isKeyboardVisible = !isKeyboardVisible
            return
        }
        // An unknown name gives KEYCODE_UNKNOWN. Down and up are sent back to back, so the game
        // sees a tap, never a held key.
        val keyCode = KeyEvent.keyCodeFromString(keyName)
        SDLActivity.onNativeKeyDown(keyCode)
        SDLActivity.onNativeKeyUp(keyCode)
    }
}
