/*
 * Draws an on-screen game controller overlay for three engines, with each engine's default layout
 * kept as ButtonState objects whose size and position are fractions of the screen.
 * OnScreenController first measures the screen, either from the activity's decor view after a
 * layout pass or from the configuration. It then calls preloadButtons, which loads each button's
 * stored state, clamps it inside the screen, and publishes the buttons as a map keyed by id. Once
 * buttonsLoaded is set, every visible button is drawn through DraggableImageButton. The same
 * ButtonState objects are changed in place by clamping, dragging and key editing, and they are
 * written back only when Done is pressed in EditControls.
 */
package com.pritanix.phone.ui.screen

import android.annotation.SuppressLint
import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pritanix.phone.R
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.utils.PreferencesStorage
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Maps each engine to the boolean preference that turns clamping on. OnScreenController looks its
 * engine up with !!, so it must only be given one of these three engines, or composition throws.
 */
val clampButtonsMap : HashMap<EngineTypes, Preferences.Key<Boolean>> = hashMapOf(
    EngineTypes.WolfensteinRpg to booleanPreferencesKey("clamp_wolfenstein_buttons"),
    EngineTypes.DoomRpg to booleanPreferencesKey("clamp_doom_rpg_buttons"),
    EngineTypes.Doom2Rpg to booleanPreferencesKey("clamp_doom_2_rpg_buttons")
)

// Wolfenstein RPG buttons
val wolfensteinButtons = listOf(
    ButtonState(
        id = "dpad",
        sizePercent = 0.25f,
        offsetXPercent = 0.05f,
        offsetYPercent = 0.50f,
        buttonType = ButtonType.Dpad,
        engine = EngineTypes.WolfensteinRpg
    ),
    ButtonState(
        id = "attack",
        buttonResId = R.drawable.attack_button,
        sizePercent = 0.13f,
        offsetXPercent = 0.80f,
        offsetYPercent = 0.45f,
        keyCode = 66,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "next_weapon",
        buttonResId = R.drawable.next_weapon,
        sizePercent = 0.075f,
        offsetXPercent = 0.85f,
        offsetYPercent = 0.1f,
        keyCode = 54,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "prev_weapon",
        buttonResId = R.drawable.prev_weapon,
        sizePercent = 0.075f,
        offsetXPercent = 0.85f,
        offsetYPercent = 0.26f,
        keyCode = 52,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "pass_turn",
        buttonResId = R.drawable.pass_turn,
        sizePercent = 0.085f,
        offsetXPercent = 0.97f,
        offsetYPercent = 0.70f,
        keyCode = 31,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "automap",
        buttonResId = R.drawable.automap,
        sizePercent = 0.085f,
        offsetXPercent = 0.83f,
        offsetYPercent = 0.90f,
        keyCode = 61,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "journal",
        buttonResId = R.drawable.journal,
        sizePercent = 0.085f,
        offsetXPercent = 0.76f,
        offsetYPercent = 0.26f,
        keyCode = 44,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "items",
        buttonResId = R.drawable.items,
        sizePercent = 0.085f,
        offsetXPercent = 0.72f,
        offsetYPercent = 0.9f,
        keyCode = 37,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "syringes",
        buttonResId = R.drawable.syringe,
        sizePercent = 0.085f,
        offsetXPercent = 0.7f,
        offsetYPercent = 0.45f,
        keyCode = 43,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "escape",
        buttonResId = R.drawable.pause,
        sizePercent = 0.07f,
        offsetXPercent = 0.99f,
        offsetYPercent = 0.05f,
        keyCode = 111,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "keyboard",
        buttonResId = R.drawable.keyboard,
        sizePercent = 0.08f,
        offsetXPercent = 0.75f,
        offsetYPercent = 0.05f,
        buttonType = ButtonType.Keyboard,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = "hide_controls",
        buttonResId = R.drawable.toggles,
        sizePercent = 0.06f,
        offsetXPercent = 0.50f,
        offsetYPercent = 0.05f,
        buttonType = ButtonType.ControlsHider,
        engine = EngineTypes.WolfensteinRpg,
    ),

    ButtonState(
        id = ButtonType.DpadDown.toString().lowercase(Locale.ROOT),
        keyCode = 20,
        buttonResId = R.drawable.dpad_down,
        buttonType = ButtonType.DpadDown,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = ButtonType.DpadUp.toString().lowercase(Locale.ROOT),
        keyCode = 19,
        buttonResId = R.drawable.dpad_up,
        buttonType = ButtonType.DpadUp,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = ButtonType.DpadLeft.toString().lowercase(Locale.ROOT),
        keyCode = 21,
        buttonResId = R.drawable.dpad_left,
        buttonType = ButtonType.DpadLeft,
        engine = EngineTypes.WolfensteinRpg,
    ),
    ButtonState(
        id = ButtonType.DpadRight.toString().lowercase(Locale.ROOT),
        keyCode = 22,
        buttonResId = R.drawable.dpad_right,
        buttonType = ButtonType.DpadRight,
        engine = EngineTypes.WolfensteinRpg,
    )
)

// Doom RPG buttons
val doomRPGButtons = listOf(
    ButtonState(
        id = "dpad",
        sizePercent = 0.25f,
        offsetXPercent = 0.05f,
        offsetYPercent = 0.50f,
        buttonType = ButtonType.Dpad,
        engine = EngineTypes.DoomRpg
    ),
    ButtonState(
        id = "attack",
        buttonResId = R.drawable.attack_button,
        sizePercent = 0.13f,
        offsetXPercent = 0.76f,
        offsetYPercent = 0.45f,
        keyCode = 66,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "next_weapon",
        buttonResId = R.drawable.next_weapon,
        sizePercent = 0.075f,
        offsetXPercent = 0.85f,
        offsetYPercent = 0.1f,
        keyCode = 54,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "prev_weapon",
        buttonResId = R.drawable.prev_weapon,
        sizePercent = 0.075f,
        offsetXPercent = 0.85f,
        offsetYPercent = 0.26f,
        keyCode = 52,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "pass_turn",
        buttonResId = R.drawable.pass_turn,
        sizePercent = 0.085f,
        offsetXPercent = 0.97f,
        offsetYPercent = 0.65f,
        keyCode = 31,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "automap",
        buttonResId = R.drawable.automap,
        sizePercent = 0.085f,
        offsetXPercent = 0.78f,
        offsetYPercent = 0.75f,
        keyCode = 61,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "escape",
        buttonResId = R.drawable.pause,
        sizePercent = 0.07f,
        offsetXPercent = 0.99f,
        offsetYPercent = 0.05f,
        keyCode = 111,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "hide_controls",
        buttonResId = R.drawable.toggles,
        sizePercent = 0.06f,
        offsetXPercent = 0.30f,
        offsetYPercent = 0.05f,
        buttonType = ButtonType.ControlsHider,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = "keyboard",
        buttonResId = R.drawable.keyboard,
        sizePercent = 0.08f,
        offsetXPercent = 0.75f,
        offsetYPercent = 0.05f,
        buttonType = ButtonType.Keyboard,
        engine = EngineTypes.DoomRpg,
    ),

    ButtonState(
        id = ButtonType.DpadDown.toString().lowercase(Locale.ROOT),
        keyCode = 20,
        buttonResId = R.drawable.dpad_down,
        buttonType = ButtonType.DpadDown,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = ButtonType.DpadUp.toString().lowercase(Locale.ROOT),
        keyCode = 19,
        buttonResId = R.drawable.dpad_up,
        buttonType = ButtonType.DpadUp,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = ButtonType.DpadLeft.toString().lowercase(Locale.ROOT),
        keyCode = 21,
        buttonResId = R.drawable.dpad_left,
        buttonType = ButtonType.DpadLeft,
        engine = EngineTypes.DoomRpg,
    ),
    ButtonState(
        id = ButtonType.DpadRight.toString().lowercase(Locale.ROOT),
        keyCode = 22,
        buttonResId = R.drawable.dpad_right,
        buttonType = ButtonType.DpadRight,
        engine = EngineTypes.DoomRpg,
    )
)

// Doom 2 RPG buttons
val doom2RPGButtons = listOf(
    ButtonState(
        id = "dpad",
        sizePercent = 0.25f,
        offsetXPercent = 0.05f,
        offsetYPercent = 0.50f,
        buttonType = ButtonType.Dpad,
        engine = EngineTypes.Doom2Rpg
    ),
    ButtonState(
        id = "attack",
        buttonResId = R.drawable.attack_button,
        sizePercent = 0.13f,
        offsetXPercent = 0.80f,
        offsetYPercent = 0.45f,
        keyCode = 66,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "next_weapon",
        buttonResId = R.drawable.next_weapon,
        sizePercent = 0.075f,
        offsetXPercent = 0.85f,
        offsetYPercent = 0.10f,
        keyCode = 54,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "prev_weapon",
        buttonResId = R.drawable.prev_weapon,
        sizePercent = 0.075f,
        offsetXPercent = 0.85f,
        offsetYPercent = 0.26f,
        keyCode = 52,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "pass_turn",
        buttonResId = R.drawable.pass_turn,
        sizePercent = 0.085f,
        offsetXPercent = 0.97f,
        offsetYPercent = 0.70f,
        keyCode = 31,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "automap",
        buttonResId = R.drawable.automap,
        sizePercent = 0.085f,
        offsetXPercent = 0.83f,
        offsetYPercent = 0.90f,
        keyCode = 61,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "pda_menu",
        buttonResId = R.drawable.pda,
        sizePercent = 0.075f,
        offsetXPercent = 0.76f,
        offsetYPercent = 0.26f,
        keyCode = 44,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "items",
        buttonResId = R.drawable.items,
        sizePercent = 0.085f,
        offsetXPercent = 0.72f,
        offsetYPercent = 0.90f,
        keyCode = 37,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "drinks",
        buttonResId = R.drawable.bottle,
        sizePercent = 0.085f,
        offsetXPercent = 0.7f,
        offsetYPercent = 0.45f,
        keyCode = 43,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "escape",
        buttonResId = R.drawable.pause,
        sizePercent = 0.07f,
        offsetXPercent = 0.99f,
        offsetYPercent = 0.05f,
        keyCode = 111,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "bot",
        buttonResId = R.drawable.bot,
        sizePercent = 0.07f,
        offsetXPercent = 0.99f,
        offsetYPercent = 0.35f,
        keyCode = 30,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "keyboard",
        buttonResId = R.drawable.keyboard,
        sizePercent = 0.08f,
        offsetXPercent = 0.75f,
        offsetYPercent = 0.05f,
        buttonType = ButtonType.Keyboard,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = "hide_controls",
        buttonResId = R.drawable.toggles,
        sizePercent = 0.06f,
        offsetXPercent = 0.50f,
        offsetYPercent = 0.05f,
        buttonType = ButtonType.ControlsHider,
        engine = EngineTypes.Doom2Rpg,
    ),

    ButtonState(
        id = ButtonType.DpadDown.toString().lowercase(Locale.ROOT),
        keyCode = 20,
        buttonResId = R.drawable.dpad_down,
        buttonType = ButtonType.DpadDown,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = ButtonType.DpadUp.toString().lowercase(Locale.ROOT),
        keyCode = 19,
        buttonResId = R.drawable.dpad_up,
        buttonType = ButtonType.DpadUp,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = ButtonType.DpadLeft.toString().lowercase(Locale.ROOT),
        keyCode = 21,
        buttonResId = R.drawable.dpad_left,
        buttonType = ButtonType.DpadLeft,
        engine = EngineTypes.Doom2Rpg,
    ),
    ButtonState(
        id = ButtonType.DpadRight.toString().lowercase(Locale.ROOT),
        keyCode = 22,
        buttonResId = R.drawable.dpad_right,
        buttonType = ButtonType.DpadRight,
        engine = EngineTypes.Doom2Rpg,
    )
)

/**
 * Must run after screenWidthPx and screenHeightPx hold real pixel sizes, because clampButton
 * divides by the height. It returns as soon as the loads are clamped and the per-button preloads
 * are launched, so availableButtons is filled before those launched jobs finish.
 */
suspend fun preloadButtons(
    buttonsToDraw: List<ButtonState>,
    context: Context,
    scope: CoroutineScope,
    clampButtons: State<Boolean?>,
    screenWidthPx: MutableFloatState,
    screenHeightPx: MutableFloatState,
    availableButtons: MutableState<Map<String, ButtonState>>
) {
    // associateBy keeps list order, so the draw order follows buttonsToDraw. A later entry with a
    // repeated id replaces the earlier one's value.
    val mapOfLoadedButtons = buttonsToDraw.associateBy { it.id }

    // Every stored state is loaded before any clamping, so the clamp acts on the saved positions
    // rather than on the defaults that loading would then overwrite.
    mapOfLoadedButtons.values.forEach { button ->
        button.loadButtonState(context)
    }

    // Clamping runs inline in this loop, while each button's preload runs as its own coroutine in
    // the given scope.
    mapOfLoadedButtons.values.forEach { button ->
        clampButton(clampButtons, screenWidthPx, screenHeightPx, button)
        // Not awaited, so a slow preload for one button does not delay clamping or publishing the
        // others.
        scope.launch {
            button.preloadButtons(context)
        }
    }

    // have to signal that it's time to render the controls since loading might not be done yet
    availableButtons.value = mapOfLoadedButtons
}

/**
 * Both screen values passed in hold pixels: either the decor view's size, or the configuration's
 * dp times density. Button size is a fraction of the width in both axes.
 */
fun clampButton(
    clampButtons: State<Boolean?>,
    screenWidthPx: MutableFloatState,
    screenHeightPx: MutableFloatState,
    button: ButtonState
) {
    // An early return when the preference is false. The !! throws only if the state holds null,
    // and the collected state starts at true.
    if (!clampButtons.value!!) return

    // don't go outside screen edges
    button.offsetXPercent = button.offsetXPercent.coerceIn(0f, 1f - button.sizePercent)

    // Converts the button's width-based size into a fraction of the height. For example, with a
    // width of 2400, a height of 1080 and a sizePercent of 0.25, the size is 600 px, which is
    // 600/1080 ≈ 0.556 of the height, so offsetYPercent is limited to 0 to 0.444. A zero height
    // with a non-zero width makes the upper bound negative infinity, and coerceIn then throws on
    // the empty range.
    val sizePixels = screenWidthPx.floatValue * button.sizePercent
    val sizePercentHeight = sizePixels / screenHeightPx.floatValue
    button.offsetYPercent = button.offsetYPercent.coerceIn(0f, 1f - sizePercentHeight)
}

/**
 * Composable that draws the OnScreenController based on the provided buttonsToDraw.
 *
 * @param useDecorView whether to use decorView to get screen bounds
 * @param showSettings reveals the cogwheel that opens the dropdown menu with all necessary settings
 * @param editing configuration mode lets user change buttons
 * @param buttonsToDraw default list of buttons to draw
 */
@SuppressLint("LocalContextResourcesRead")
@Composable
fun OnScreenController(
    buttonsToDraw: List<ButtonState>,
    activeEngine: EngineTypes,
    editing: Boolean,
    showSettings: Boolean = true,
    useDecorView: Boolean,
    onClose: ()->Unit = {},
    onButtonTap: (String) -> Unit,
) {
    // The context is used for resources, the stored preferences and the ButtonState load and save
    // calls.
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The density comes from the display metrics; it converts pixel sizes into the dp value that
    // DraggableImageButton applies with .dp.
    val density = context.resources.displayMetrics.density
    val scope = rememberCoroutineScope()
    // Throws NullPointerException for an engine missing from clampButtonsMap.
    val clampButtonsKey = clampButtonsMap[activeEngine]!!

    // The buttons keyed by id; this stays empty until preloadButtons assigns the whole map at
    // once.
    val availableButtons = remember { mutableStateOf<Map<String, ButtonState>>(emptyMap()) }
    // The id of the button last tapped in editing mode. EditControls shows it as its label, and
    // the key edit callbacks act on it; null means no button is chosen.
    val selectedKey = remember { mutableStateOf<String?>(null) }
    // Starts closed. In edit mode each button tap flips it, which shows or hides EditControls.
    val isEditing = remember { mutableStateOf(false) }
    // This is reassigned on every composition just below, so the remembered value only carries the
    // latest choice.
    val backgroundColor = remember { mutableStateOf(Color.Transparent) }
    // Toggled by the ControlsHider button during play; it hides every button except the hider and
    // keyboard buttons.
    val hideControls = remember { mutableStateOf(false) }
    // Gates drawing so that no button is composed before its stored position has been loaded and
    // clamped.
    val buttonsLoaded = remember { mutableStateOf(false) }
    // Mirrors isEditing for the cog tap; it is set first and then copied into isEditing.
    val editSettings = remember { mutableStateOf(false) }

    // Until the stored value arrives, the state holds true, which matches the default passed to
    // the read, so an early clamp behaves as if clamping is on.
    val clampButtons = PreferencesStorage.getBooleanValue(context, clampButtonsKey, true)
        .collectAsStateWithLifecycle(true)

    // Both sizes are in pixels and are zero until measured; the two branches below set them before
    // preloadButtons runs.
    val screenWidthPx = remember { mutableFloatStateOf(0f) }
    val screenHeightPx = remember { mutableFloatStateOf(0f) }

    // Give it some time if we're running this in decorView. It's slooow.
    if (useDecorView) {
        // Requires composition inside an activity, because LocalActivity is dereferenced with !!.
        val view = LocalActivity.current!!.window.decorView
        // Posting to the view defers the size read until after the view has had a layout pass, so
        // width and height are not still zero. Posted once, so a recomposition doesn't reload the
        // stored places over unsaved ones.
        LaunchedEffect(Unit) {
            view.post {
                // Reads the size and loads the buttons off the main thread; the snapshot states
                // written here are picked up by the next composition.
                scope.launch(Dispatchers.IO) {
                    screenWidthPx.floatValue = view.width.toFloat()
                    screenHeightPx.floatValue = view.height.toFloat()

                    // Passing this makes each per-button preload a child of this IO coroutine.
                    preloadButtons(
                        buttonsToDraw = buttonsToDraw,
                        context = context,
                        scope = this,
                        clampButtons = clampButtons,
                        screenWidthPx = screenWidthPx,
                        screenHeightPx = screenHeightPx,
                        availableButtons = availableButtons
                    )
                    // Set only after loading and clamping return, though the launched per-button
                    // preloads may still be running.
                    buttonsLoaded.value = true

                    // postInvalidate is the variant of invalidate that may be called from a non-UI
                    // thread such as this IO coroutine.
                    view.postInvalidate() // make buttons appear on the screen
                }
            }
        }
    } else {
        // Unlike the decor view branch, this runs on every recomposition. For example, a width of
        // 800 dp at a density of 2.75 gives 2200 px.
        screenWidthPx.floatValue = configuration.screenWidthDp * density
        screenHeightPx.floatValue = configuration.screenHeightDp * density

        // this is not precise enough since there might be 20 dp diff between view's height and max real dp containing buttons
        LaunchedEffect(Unit) {
            // Runs once per composition. The remembered scope ties the launched per-button
            // preloads to the composition instead of to this effect.
            preloadButtons(
                buttonsToDraw = buttonsToDraw,
                context = context,
                scope = scope,
                clampButtons = clampButtons,
                screenWidthPx = screenWidthPx,
                screenHeightPx = screenHeightPx,
                availableButtons = availableButtons
            )
            buttonsLoaded.value = true
        }
    }

    // In editing mode the background is translucent gray while the panel is open and transparent
    // while it is closed; during play it is solid dark gray.
    backgroundColor.value = if (editing) {
        if (isEditing.value) Color.DarkGray.copy(alpha = 0.5f) else Color.Transparent
    } else {
        Color.DarkGray
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor.value, shape = RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Children of a Box are drawn in order, so these layers sit under the buttons drawn later
        // and only receive touches that miss a button.
        if (editing) {
            DrawBlockAndroidViewsBox() // stops interaction with android views
            if (!isEditing.value) {
                // Present only while the edit panel is closed in editing mode.
                DrawTouchCamera() // stops interaction with ouya views
            }
        }

        // Shown in both modes: during play it is opened by the cog, and in editing mode by tapping
        // a button.
        if (isEditing.value) {
            EditControls(
                context = context,
                label = selectedKey.value,
                editing = editing,
                onPrimaryEdit = { configIndex ->
                    selectedKey.value?.let { key ->
                        scope.launch {
                            // The button is looked up when the click happens, so a selection that
                            // is not in the map does nothing. The index here is 0 or 1, from the
                            // primary buttons of EditControls.
                            availableButtons.value[key]?.let {
                                chooseNewKeyCodeIndex(
                                    index = configIndex,
                                    context = context,
                                    button = it
                                )
                            }
                        }
                    }
                },
                onSecondaryEdit = { configIndex ->
                    selectedKey.value?.let { key ->
                        scope.launch {
                            // The index here is 2 or 3, from the secondary buttons, and the
                            // choices come from SUPPORTED_KEYS_WITH_NULL.
                            availableButtons.value[key]?.editSecondaryKeyCodes(
                                context = context,
                                index = configIndex,
                                keyCodesNames = SUPPORTED_KEYS_WITH_NULL
                            )
                        }
                    }
                },
                onDone = {
                    // Clamped before the save and before the recomposition that selectedKey
                    // triggers, so the stored and the shown places are the clamped ones.
                    availableButtons.value.values.forEach {
                        if (clampButtons.value == true) {
                            clampButton(clampButtons, screenWidthPx, screenHeightPx, it)
                        }
                    }
                    scope.launch {
                        // Every button is saved, not only the selected one, because a drag can
                        // move any selected button and the clamp above may have moved others.
                        availableButtons.value.values.forEach { it.saveButtonState(context) }
                    }
                    selectedKey.value = null // close current controls edit
                },
                onClose = {
                    onClose.invoke()
                    isEditing.value = false
                    selectedKey.value = null
                },
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // The cog is drawn first among these children, so any button placed over the top-left
        // corner covers it.
        if (showSettings) {
            Image(
                painter = painterResource(id = R.drawable.cog),
                contentDescription = "settings_button",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(60.dp)
                    .alpha(0.75f)
                    .padding(8.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Each tap opens or closes the edit panel.
                        editSettings.value = !isEditing.value
                        // Together these two lines flip isEditing on each tap. editSettings is
                        // left equal to the new value.
                        isEditing.value = editSettings.value
                    }
            )
        }

        // render according to settings once the buttons are loaded
        if (buttonsLoaded.value) {
            // One DraggableImageButton is composed for each map entry, in map order; a button
            // drawn later sits above the ones drawn before it.
            availableButtons.value.forEach { (key, button) ->
                // d-pad directions have no view of their own
                if (button.buttonType in setOf(
                        ButtonType.DpadDown,
                        ButtonType.DpadUp,
                        ButtonType.DpadLeft,
                        ButtonType.DpadRight
                    )
                ) {
                    // The four direction entries are still passed as buttonsToDraw, so the Dpad
                    // button can draw its arrows from them.
                    return@forEach
                }

                // The size is a width fraction in dp, while both offsets stay in pixels because
                // DraggableImageButton applies them as an IntOffset. For example, 2400 × 0.13 =
                // 312 px, which at a density of 2.75 is about 113.5 dp.
                val buttonSizeDpUnscaled = (screenWidthPx.floatValue * button.sizePercent) / density
                val offsetX = (screenWidthPx.floatValue * button.offsetXPercent)
                val offsetY = (screenHeightPx.floatValue * button.offsetYPercent)

                // skip hidden controls outside of editing
                if (button.buttonType !in setOf(
                        ButtonType.ControlsHider,
                        ButtonType.Keyboard
                    ) && hideControls.value && !isEditing.value
                ) {
                    // A button skipped here while the panel is open in play mode is drawn again,
                    // so every button can still be reached for editing.
                    return@forEach
                }

                // Keyed by the button's id so each button keeps its own slots (and tap handler) when
                // hiding controls changes which buttons are drawn.
                key(key) { DraggableImageButton(
                    key = key,
                    state = button,
                    offset = Offset(offsetX, offsetY),
                    size = buttonSizeDpUnscaled,
                    isEditing = isEditing.value,
                    isEditable = editing,
                    isSelected = selectedKey.value == key,
                    onClick = {
                        if (editing) {
                            // In editing mode every tap flips the panel and moves the selection to
                            // this button, so tapping a second button while the panel is open
                            // closes the panel while selecting that button.
                            isEditing.value = !isEditing.value
                            selectedKey.value = key
                        } else if (button.buttonType == ButtonType.ControlsHider) {
                            // This runs only during play, because the editing branch comes first.
                            hideControls.value = !hideControls.value
                        } else {
                            scope.launch {
                                // Only the button's keyName is passed to the callback; mapping
                                // that name to a key event happens in the callback.
                                onButtonTap(button.keyName)
                            }
                        }
                    },
                    onDrag = { dragChange, offset ->
                        dragChange.consume()

                        // Recalculate percentages from the dragged position
                        scope.launch(Dispatchers.Default) {
                            // Drag positions are stored unclamped apart from the 0 to 1 range, so
                            // a button can be dragged partly off screen until Done clamps it when
                            // clamping is on. For example, a left edge at 1200 px on a 2400 px
                            // screen stores 0.5.
                            button.offsetXPercent =
                                (offset.x / screenWidthPx.floatValue).coerceIn(0f, 1f)
                            button.offsetYPercent =
                                (offset.y / screenHeightPx.floatValue).coerceIn(0f, 1f)
                        }
                    },
                    buttons = buttonsToDraw
                ) }
            }
        }
    }
}

/**
 * Places the four arrow images against the top, bottom, start and end edges of the box, each a
 * third of size; every other button type in the list is skipped.
 */
@Composable
fun DPad(
    modifier: Modifier,
    isEditing: Boolean,
    isEditable: Boolean,
    buttons: List<ButtonState>,
    size: Dp
) {
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        // For example, a 120 dp pad gives 40 dp arrows.
        val directionSize = size / 3
        buttons.forEach { button ->
            val alignment = when (button.buttonType) {
                ButtonType.DpadUp -> Alignment.TopCenter
                ButtonType.DpadDown -> Alignment.BottomCenter
                ButtonType.DpadLeft -> Alignment.CenterStart
                ButtonType.DpadRight -> Alignment.CenterEnd
                else -> return@forEach
            }
            Image(
                painter = painterResource(button.buttonResId),
                contentDescription = button.id,
                modifier = Modifier
                    .align(alignment)
                    .size(directionSize)
            )
        }
    }
}

/**
 * Draws one button at a pixel offset with a dp size. It owns a local copy of the offset so a drag
 * moves the button at once, before the parent recomputes the position from the stored fractions.
 */
@Composable
fun DraggableImageButton(
    key: String,
    state: ButtonState,
    offset: Offset,
    size: Float,
    isEditing: Boolean,
    isEditable: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onDrag: (change: PointerInputChange, position: Offset) -> Unit,
    buttons: List<ButtonState>
) {
    // Keyed by the button id, so a different id at this slot starts from the parent's offset
    // rather than keeping the old local position.
    val stateOffset = remember(key) { mutableStateOf(offset) }

    // Pushes a new parent offset into the local copy when it changes, for example after Done
    // clamps a button and the position is recomputed.
    LaunchedEffect(offset) {
        stateOffset.value = offset
    }

    // Modifier order matters: the offset and size are applied before the red selection highlight,
    // so the highlight moves with the button and matches its size.
    val modifier = Modifier
        .offset { IntOffset(stateOffset.value.x.toInt(), stateOffset.value.y.toInt()) }
        .size(size.dp)
        .alpha(state.alpha)
        .background(
            color = if (isSelected && isEditing) Color.Red.copy(alpha = 0.5f) else Color.Transparent,
            shape = RoundedCornerShape(8.dp)
        )
        .pointerInput(isEditing, isSelected) {
            // Both pointerInput blocks are keyed on isEditing and isSelected, so their detectors
            // restart when either flag changes; dragging is enabled only for the selected button
            // while the panel is open.
            if (isEditing && isSelected) {
                detectDragGestures(
                    onDrag = { change, dragAmount ->
                        stateOffset.value = stateOffset.value.plus(dragAmount)
                        onDrag(change, stateOffset.value)
                    }
                )
            }
        }
        .pointerInput(isEditing, isSelected) {
            // The tap detector is always active on the outer box, in play as well as in editing
            // mode.
            detectTapGestures(onTap = {
                onClick()
            })
        }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        with(state) {
            when (buttonType) {
                in setOf(ButtonType.Keyboard, ButtonType.ControlsHider) -> {
                    // The keyboard and hider buttons add a clickable only in editing mode while
                    // the panel is closed; otherwise they rely on the outer tap detector.
                    Image(painter = painterResource(buttonResId), contentDescription = key,
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .then(
                                    if (!isEditing && isEditable) {
                                        // minimumInteractiveComponentSize can enlarge the touch
                                        // target of a small button to the Material minimum.
                                        Modifier
                                            .minimumInteractiveComponentSize()
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                onClick()
                                            }
                                    } else {
                                        // With the panel open or during play, no extra click
                                        // handling is added here.
                                        Modifier
                                    }
                            ))
                }

                in setOf(
                    ButtonType.Dpad,
                ) -> {
                    // The pad's own dp size is handed on so each arrow is sized and placed from
                    // it; the arrows press SDL keys only in the game.
                    BoxWithConstraints(modifier = Modifier
                        .fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The pad gets the button's own dp size, and edit mode and game mode are
                        // passed as opposites of each other.
                        with(DPadContent(size, buttons, isEditMode = isEditable, inGame = !isEditable)) { Content() }
                    }
                }

                in setOf(
                    ButtonType.DpadUp, ButtonType.DpadDown,
                    ButtonType.DpadLeft, ButtonType.DpadRight
                ) -> {
                    // We don't create views for invisible buttons
                }

                else -> {
                    // Every other button type draws its drawable over the whole box.
                    Image(painter = painterResource(buttonResId), contentDescription = key,
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .minimumInteractiveComponentSize()
                                .pointerInput(!isEditing && isEditable) {
                                    if (!isEditing && isEditable) {
                                        // This inner detector exists only in editing mode while
                                        // the panel is closed. Because onDoubleTap also calls
                                        // onClick, a double tap produces one click rather than
                                        // two.
                                        detectTapGestures(
                                            onTap = {
                                                if (isEditable) {
                                                    onClick()
                                                }
                                            },
                                            onDoubleTap = {
                                                if (isEditable) {
                                                    onClick()
                                                }
                                            }
                                        )
                                    }
                                })
                }
            }
        }
    }
}
/**
 * Draws an invisible full-screen box that follows the last pointer. Each pointer change stores its
 * position, and the box's content is placed at that position on the next layout. justDoubledTap is
 * reset to false on each press and flipped on each release.
 */
@Composable
fun DrawTouchCamera() {
    // The two offsets are stored in pixels and feed placeRelative in the layout block below.
    val xOffset = remember { mutableFloatStateOf(0f) }
    val yOffset = remember { mutableFloatStateOf(0f) }
    val justDoubledTap = remember { mutableStateOf(false) }
    var width = 0
    var height = 0

    // Remembered so the pointerInput(Unit) loop, which captures this lambda once and never
    // restarts, keeps calling the same callback that writes these states.
    val onDragCallback = remember<(PointerInputChange) -> Unit> {
        { pointerInputChange ->
            if (pointerInputChange.changedToDown()) {
                justDoubledTap.value = false
            } else if (pointerInputChange.changedToUp()) {
                justDoubledTap.value = !justDoubledTap.value
            }
            xOffset.floatValue = pointerInputChange.position.x
            yOffset.floatValue = pointerInputChange.position.y
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .layout { measurable, constraints ->
                width = constraints.maxWidth
                height = constraints.maxHeight
                // The content is measured with the incoming constraints, while the box itself
                // takes the full maximum size.
                val placeable = measurable.measure(constraints)
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Reading the offsets during placement means a pointer move only triggers a
                    // new placement pass, not a recomposition.
                    placeable.placeRelative(xOffset.floatValue.toInt(), yOffset.floatValue.toInt())
                }
            }
            .alpha(0f)
            .composed {
                // Keyed on Unit, so this loop runs for as long as the box stays in composition. It
                // reads every change without consuming any of them.
                pointerInput(Unit) {
                    awaitPointerEventScope {
                        while (true) {
                            awaitPointerEvent().changes.forEach(onDragCallback)
                        }
                    }
                }
            }
    )
}

/**
 * Draws a full-screen box whose pointer loop inspects only press and release events, consuming
 * just the changes that match the position check below.
 */
@Composable
fun DrawBlockAndroidViewsBox() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Eat all interactions with other views
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Moves, scrolls and every other event type are skipped without being
                        // inspected.
                        if (event.type !in setOf(PointerEventType.Release, PointerEventType.Press)) {
                            continue
                        }

                        // The x position is truncated to an Int before the comparison, so only
                        // changes whose x falls in that one-pixel column are consumed.
                        event.changes.forEach { pointerInputChange ->
                            if (pointerInputChange.position.x.toInt() == -100) {
                                pointerInputChange.consume()
                            }
                        }
                    }
                }
            }
    )
}

/**
 * Draws the edit panel. Its buttons call the callbacks with fixed slot indexes, 0 and 1 for the
 * primary slots and 2 and 3 for the secondary ones, and the caller decides what each slot means.
 */
@Composable
fun EditControls(
    context: Context,
    label: String?,
    editing: Boolean,
    onPrimaryEdit: (index: Int) -> Unit,
    onSecondaryEdit: (index: Int) -> Unit,
    onDone: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // Translucent, so the game or the layout stays visible behind the panel.
    val backgroundColor = Color.Gray.copy(alpha = 0.6f)

    Column(
        modifier = modifier
            .background(backgroundColor, shape = RoundedCornerShape(12.dp))
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null label, for example when the panel is opened from the cog, or a blank one shows no
        // heading or spacer.
        label?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                color = Color.White,
                fontSize = 18.sp,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Sends slot 0 to onPrimaryEdit.
            Button(
                onClick = { onPrimaryEdit(0) }
            ) {
                Text(
                    text = context.getString(R.string.ui_primary_1_keys),
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // Sends slot 1 to onPrimaryEdit.
            Button(
                onClick = { onPrimaryEdit(1) }
            ) {
                Text(
                    text = context.getString(R.string.ui_primary_2_keys),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Sends slot 2 to onSecondaryEdit.
            Button(
                onClick = { onSecondaryEdit(2) }
            ) {
                Text(
                    text = context.getString(R.string.ui_secondary_1_keys),
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // Sends slot 3 to onSecondaryEdit.
            Button(
                onClick = { onSecondaryEdit(3) }
            ) {
                Text(
                    text = context.getString(R.string.ui_secondary_2_keys),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // In OnScreenController, Done clears the selection but leaves the panel open.
        Button(
            onClick = onDone
        ) {
            Text(
                text = context.getString(R.string.done),
                style = MaterialTheme.typography.titleSmall
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Close appears only during play, where it also calls the caller's onClose; in editing
        // mode the panel is closed by tapping a button again.
        if (!editing) {
            Button(
                onClick = onClose
            ) {
                Text(
                    text = context.getString(R.string.close),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
    }
}
