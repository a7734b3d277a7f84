/*
 * Runs the game activity, EngineActivity, under Robolectric and checks what it draws and what it
 * passes to SDLActivity. Tests launch it through game() with an engine extra, wait for the attack
 * button, then act on nodes found by content description. Keys appear in SDLActivity.keysSent as
 * the code followed by its negation, and held keys appear in keysHeld. The mouse icon follows
 * SDLActivity.mouseX/Y, scaled by SDLSurface's fixed size. Preferences written before a launch
 * decide the controls, the cursor and the safe area.
 */
package com.pritanix.phone

import android.content.Intent
import android.view.KeyEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ActivityScenario
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.engine.activity.EngineActivity
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.ui.activity.MainActivity
import com.pritanix.phone.utils.PreferencesStorage
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.libsdl.app.SDLActivity
import org.libsdl.app.SDLSurface
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w891dp-h411dp-land")
class GameTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = freshStart()

    /**
     * Writes a boolean setting for the next launch; on defaults to true.
     */
    private fun set(key: Preferences.Key<Boolean>, on: Boolean = true) =
        runBlocking { PreferencesStorage.setBooleanValue(app, key, on) }

    /**
     * Starts the game directly with the engine extra, skipping the main screen.
     */
    private fun game(engine: EngineTypes = EngineTypes.WolfensteinRpg) = ActivityScenario.launch<EngineActivity>(
        Intent(app, EngineActivity::class.java).putExtra("extra_engine_type", engine)
    )

    private fun node(id: String) = compose.onNodeWithContentDescription(id)

    /**
     * Waits up to 5 s for the attack button, the sign that the controls are drawn.
     */
    private fun awaitButtons() =
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("attack").fetchSemanticsNodes().isNotEmpty() }

    /**
     * Every content description in the tree, flattened into one set; the matcher skips nodes
     * without one.
     */
    private fun drawnIds() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription))
        .fetchSemanticsNodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.toSet()

    @Test
    fun startButtonStartsActiveEngineWithItsDataPathAndButtons() {
        // Each engine gets its own stored settings, a new main screen and a new game.
        for (engine in EngineTypes.entries) {
            runBlocking {
                PreferencesStorage.setStringValue(app, PreferencesStorage.activeEnginePrefsKey, engine.name)
                // Each engine's data path is stored under its own key, taken from enginesInfo.
                PreferencesStorage.setStringValue(app, enginesInfo[engine]!!.gameDataPathPrefsKey, "/data/$engine")
                PreferencesStorage.setStringValue(app, PreferencesStorage.pathToLogFilePrefsKey, "/logs")
            }
            val started = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                node("Start game").performClick()
                var intent: Intent? = null
                // nextStartedActivity takes the intent off Robolectric's queue, so the first one
                // found is kept with ?: rather than lost to a later null.
                compose.waitUntil(5_000) {
                    scenario.onActivity { intent = shadowOf(it).nextStartedActivity ?: intent }
                    intent != null
                }
                // Not null here, since the wait returns only once it is set.
                intent!!
            }
            assertEquals(EngineActivity::class.java.name, started.component!!.className)
            assertEquals(engine, started.getSerializableExtra("extra_engine_type", EngineTypes::class.java))
            // The captured intent is launched, so the game sees the same extras the main screen
            // sent.
            ActivityScenario.launch<EngineActivity>(started).use {
                // The game hands SDL the engine name, its data path and the log path, in that
                // order.
                assertEquals(listOf(engine.name, "/data/$engine", "/logs"), SDLActivity.arguments.toList())
                awaitButtons()
                // The dpad entry has no content description of its own, so it is dropped from the
                // expected set; the drawn set must match the rest exactly.
                val expected = enginesInfo[engine]!!.buttonsToDraw.map { it.id }.toSet() - "dpad"
                val drawn = drawnIds()
                assertEquals(expected, drawn)
                // Spot checks of the buttons that tell the engines apart.
                when (engine) {
                    EngineTypes.Doom2Rpg -> assertTrue(drawn.containsAll(listOf("bot", "pda_menu")))
                    EngineTypes.DoomRpg -> assertTrue(drawn.none { it == "journal" || it == "bot" })
                    EngineTypes.WolfensteinRpg -> assertTrue("journal" in drawn && "bot" !in drawn)
                }
            }
        }
    }

    @Test
    fun buttonsSendReboundKeyAndDpadHoldsArrowUntilRelease() {
        // The shared button object is changed and saved before launch, so the game loads the new
        // key.
        val attack = enginesInfo[EngineTypes.WolfensteinRpg]!!.buttonsToDraw.first { it.id == "attack" }
        attack.sdlKeyCode = KeyEvent.KEYCODE_SPACE
        runBlocking { attack.saveButtonState(app) }
        game().use {
            awaitButtons()
            node("attack").performClick()
            compose.waitForIdle()
            // One click sends KEYCODE_SPACE, 62, as a press and then -62 for the release.
            assertEquals(listOf(62, -62), SDLActivity.keysSent.toList())

            SDLActivity.keysSent.clear()
            // Each arrow's Android key code: up 19, down 20, left 21, right 22.
            for ((arrow, code) in listOf("dpadup" to 19, "dpaddown" to 20, "dpadleft" to 21, "dpadright" to 22)) {
                // A touch held down keeps the key in keysHeld until the touch is lifted.
                node(arrow).performTouchInput { down(center) }
                compose.waitForIdle()
                assertEquals(setOf(code), SDLActivity.keysHeld)
                node(arrow).performTouchInput { up() }
                compose.waitForIdle()
                assertTrue(SDLActivity.keysHeld.isEmpty())
                // The release adds the negated code, so the list holds one press and one release.
                assertEquals(listOf(code, -code), SDLActivity.keysSent.toList())
                SDLActivity.keysSent.clear()
            }
        }
    }

    @Test
    fun hideControlsButtonHidesAndShowsTheOthers() {
        game().use {
            awaitButtons()
            // Hiding removes the action and dpad buttons but leaves the keyboard button.
            node("hide_controls").performClick()
            node("attack").assertDoesNotExist()
            node("dpadup").assertDoesNotExist()
            node("keyboard").assertExists()
            node("hide_controls").performClick()
            node("attack").performClick() // its own key, not the hider's toggle
            compose.waitForIdle()
            // 66 is attack's Enter key, pressed and released once.
            assertEquals(listOf(66, -66), SDLActivity.keysSent.toList())
        }
    }

    @Test
    fun keyboardButtonTogglesKeyboardThatSendsKeys() {
        game().use {
            awaitButtons()
            // The keyboard button opens an on-screen keyboard with Enter and letter keys.
            node("keyboard").performClick()
            compose.onNodeWithText("Enter").assertExists()
            compose.onNodeWithText("A").performClick()
            compose.waitForIdle()
            // Tapping A sends 29 and then -29.
            assertEquals(listOf(29, -29), SDLActivity.keysSent.toList())
            node("keyboard").performClick()
            compose.onNodeWithText("A").assertDoesNotExist()
            // Closing the keyboard sends no further key.
            assertEquals(listOf(29, -29), SDLActivity.keysSent.toList())
        }
    }

    @Test
    fun mouseIconFollowsSdlMouseOnlyWhenEnabled() {
        compose.mainClock.autoAdvance = false // the icon's loop never ends
        set(PreferencesStorage.showCustomMouseCursorPrefsKey)
        game().use {
            for ((x, y) in listOf(120f to 80f, 300f to 200f)) {
                SDLActivity.mouseX = x
                SDLActivity.mouseY = y
                // 50 ms of frames let the icon's loop pick up SDL's new place.
                compose.mainClock.advanceTimeBy(50)
                assertEquals(Offset(x, y), compose.onNodeWithTag("mouse_icon").fetchSemanticsNode().positionInRoot)
            }
        }
        // an SDL surface 1.35 times smaller than the screen: SDL's place is scaled to the screen's
        SDLSurface.fixedWidth = 660
        SDLSurface.fixedHeight = 300
        game().use {
            // Root size in pixels, the screen that SDL's place is scaled to.
            val screen = compose.onAllNodes(isRoot()).onFirst().fetchSemanticsNode().size
            SDLActivity.mouseX = 120f
            SDLActivity.mouseY = 80f
            compose.mainClock.advanceTimeBy(50)
            // With an 891 by 411 root: 120 * 891 / 660 = 162 and 80 * 411 / 300 = 109.6, rounded
            // to 110.
            val expected = Offset((120f * screen.width / 660).roundToInt().toFloat(), (80f * screen.height / 300).roundToInt().toFloat())
            assertEquals(expected, compose.onNodeWithTag("mouse_icon").fetchSemanticsNode().positionInRoot)
        }
        set(PreferencesStorage.showCustomMouseCursorPrefsKey, on = false)
        // With the setting off the icon is not drawn, even after 100 ms.
        game().use {
            compose.mainClock.advanceTimeBy(100)
            compose.onNodeWithTag("mouse_icon").assertDoesNotExist()
        }
    }

    @Test
    fun gameReadsControlSettings() {
        game().use { scenario ->
            awaitButtons()
            // With nothing stored there is no in-game settings button and no safe area.
            node("settings_button").assertDoesNotExist()
            scenario.onActivity { assertFalse(it.displayInSafeArea) }
        }
        set(PreferencesStorage.editCustomScreenControlsInGamePrefsKey)
        set(PreferencesStorage.displayInSafeAreaPrefsKey)
        game().use { scenario ->
            awaitButtons() // drawn from the decor view's size
            // Turning on in-game editing adds the settings button.
            node("settings_button").assertExists()
            scenario.onActivity { assertTrue(it.displayInSafeArea) }
        }
        set(PreferencesStorage.hideScreenControlsPrefsKey)
        game().use {
            compose.waitForIdle()
            // The keyboard, hider and settings buttons are gone too, not just the action buttons.
            assertTrue(drawnIds().none { it in setOf("attack", "keyboard", "hide_controls", "dpadup", "settings_button") })
        }
    }
}
