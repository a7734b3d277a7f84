package com.pritanix.phone.ui.screen

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.utils.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.libsdl.app.SDLActivity

/**
 * One on-screen button of an engine. Place and size are fractions of the screen width and height;
 * [keyCodes] holds the four key slots: 0 the bound key the game sends, 1 a second primary key,
 * 2 and 3 secondary keys, 0 where a slot is empty.
 */
class ButtonState(
    val id: String,
    val buttonResId: Int = 0,
    sizePercent: Float = 0f,
    offsetXPercent: Float = 0f,
    offsetYPercent: Float = 0f,
    keyCode: Int = 0,
    val buttonType: ButtonType = ButtonType.Default,
    val engine: EngineTypes,
) {
    val defaultSizePercent = sizePercent
    val defaultOffsetXPercent = offsetXPercent
    val defaultOffsetYPercent = offsetYPercent
    val defaultAlpha = 1f
    val defaultSdlKeyEvent = keyCode

    var sizePercent = sizePercent
    var offsetXPercent = offsetXPercent
    var offsetYPercent = offsetYPercent
    var alpha = defaultAlpha
    val keyCodes = intArrayOf(keyCode, 0, 0, 0)
    var drawable: Drawable? = null

    var sdlKeyCode: Int
        get() = keyCodes[0]
        set(value) {
            keyCodes[0] = value
        }

    /** The bound key. */
    val keyCode: Int get() = sdlKeyCode

    /** What a tap hands on: the bound key's name, or the type's name for a button that is no key. */
    val keyName: String
        get() = if (defaultSdlKeyEvent == 0) buttonType.name else KeyEvent.keyCodeToString(sdlKeyCode)

    private val prefix = "${engine.name}_$id"
    private val offsetXKey = floatPreferencesKey("${prefix}_offset_x")
    private val offsetYKey = floatPreferencesKey("${prefix}_offset_y")
    private val sizeKey = floatPreferencesKey("${prefix}_size")
    private val alphaKey = floatPreferencesKey("${prefix}_alpha")
    private val keyCodeKeys = keyCodes.indices.map { intPreferencesKey("${prefix}_key_$it") }

    suspend fun loadButtonState(context: Context) {
        val preferences = context.dataStore.data.first()
        offsetXPercent = preferences[offsetXKey] ?: defaultOffsetXPercent
        offsetYPercent = preferences[offsetYKey] ?: defaultOffsetYPercent
        sizePercent = preferences[sizeKey] ?: defaultSizePercent
        alpha = preferences[alphaKey] ?: defaultAlpha
        keyCodeKeys.forEachIndexed { index, key ->
            keyCodes[index] = preferences[key] ?: if (index == 0) defaultSdlKeyEvent else 0
        }
    }

    suspend fun saveButtonState(context: Context) {
        context.dataStore.edit { preferences ->
            preferences[offsetXKey] = offsetXPercent
            preferences[offsetYKey] = offsetYPercent
            preferences[sizeKey] = sizePercent
            preferences[alphaKey] = alpha
            keyCodeKeys.forEachIndexed { index, key -> preferences[key] = keyCodes[index] }
        }
    }

    fun preloadButtons(context: Context) {
        if (buttonResId != 0) {
            drawable = ContextCompat.getDrawable(context, buttonResId)
        }
    }

    /**
     * Moves key slot [index] to the key after its current one in [keyCodesNames] (null is an empty
     * slot) and stores it.
     */
    suspend fun editSecondaryKeyCodes(context: Context, index: Int, keyCodesNames: List<String?>) {
        val current = keyCodes[index].takeIf { it != 0 }?.let { KeyEvent.keyCodeToString(it) }
        val next = keyCodesNames[(keyCodesNames.indexOf(current) + 1) % keyCodesNames.size]
        keyCodes[index] = next?.let { KeyEvent.keyCodeFromString(it) } ?: 0
        saveButtonState(context)
    }
}

val SUPPORTED_KEYS: List<String> = (
    (KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT) + (KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) +
        (KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z) +
        listOf(KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_ESCAPE)
    ).map { KeyEvent.keyCodeToString(it) }

val SUPPORTED_KEYS_WITH_NULL: List<String?> = listOf(null) + SUPPORTED_KEYS

/** The primary slots (0 and 1) always hold a key. */
suspend fun chooseNewKeyCodeIndex(index: Int, context: Context, button: ButtonState) {
    button.editSecondaryKeyCodes(context, index, SUPPORTED_KEYS)
}

suspend fun loadKeys(scope: CoroutineScope, buttons: List<ButtonState>, context: Context) {
    KeysEditorLaunchLambda(scope, ArrayList(buttons), context).invoke(scope)
}

/** Puts every button's bound key back to its default; the saves run on [scope]. */
fun restoreDefaultKeys(scope: CoroutineScope, buttons: List<ButtonState>, context: Context) {
    buttons.forEach { it.sdlKeyCode = it.defaultSdlKeyEvent }
    scope.launch { buttons.forEach { it.saveButtonState(context) } }
}

fun saveKey(scope: CoroutineScope, button: ButtonState, keyCode: Int, context: Context) {
    button.sdlKeyCode = keyCode
    scope.launch { button.saveButtonState(context) }
}

/** A press holds the button's key down in SDL until release. */
fun createRowTap(state: ButtonState): suspend PressGestureScope.(Offset) -> Unit = {
    SDLActivity.onNativeKeyDown(state.sdlKeyCode)
    try {
        awaitRelease()
    } finally {
        SDLActivity.onNativeKeyUp(state.sdlKeyCode)
    }
}
