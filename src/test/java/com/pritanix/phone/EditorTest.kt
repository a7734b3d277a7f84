/*
 * Drives the screen controls editor under Robolectric and checks what it shows, moves and stores.
 * Most tests launch the editor activity through editor(), which waits for the attack button. They
 * then read node bounds and the shared Wolfenstein button objects, whose offsets and key codes the
 * running editor writes to. Stored places and keys are read back from the DataStore as
 * WolfensteinRpg_<id>_offset_x/y and WolfensteinRpg_<id>_key_<slot>. The last test calls
 * clampButton and preloadButtons directly, without an activity.
 */
package com.pritanix.phone

import android.content.Intent
import android.view.KeyEvent
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ActivityScenario
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.ui.activity.MainActivity
import com.pritanix.phone.ui.activity.ScreenControlsEditorActivity
import com.pritanix.phone.ui.screen.*
import com.pritanix.phone.utils.PreferencesStorage
import com.pritanix.phone.utils.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric qualifiers for an 891 by 411 dp landscape screen; pixel checks such as 891 * 0.87
 * assume this width.
 */
private const val LAND = "w891dp-h411dp-land"

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = freshStart()

    /**
     * A getter, so each read finds the shared attack button anew and sees offsets the running
     * editor has just written.
     */
    private val attack get() = wolfensteinButtons.first { it.id == "attack" }

    /**
     * With no engine the intent carries no extra. Every launch waits up to 5 s for the attack
     * button, so it suits only editors that draw one.
     */
    private fun editor(engine: EngineTypes? = null) = ActivityScenario.launch<ScreenControlsEditorActivity>(
        Intent(app, ScreenControlsEditorActivity::class.java).apply { engine?.let { putExtra("extra_engine_type", it) } }
    ).also { rule.waitUntil(5000) { rule.onAllNodesWithContentDescription("attack").fetchSemanticsNodes().isNotEmpty() } }

    /**
     * A click on a button opens its panel, which shows the button's id as text; waiting for that
     * text confirms the selection.
     */
    private fun select(id: String) {
        node(id).performClick()
        rule.waitUntil(3000) { rule.onAllNodesWithText(id).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun node(id: String) = rule.onNodeWithContentDescription(id)
    /**
     * Left edge in root pixels, compared below with offsets taken as a fraction of the 891 px
     * width.
     */
    private fun left(id: String) = node(id).fetchSemanticsNode().boundsInRoot.left
    private fun stored() = runBlocking { app.dataStore.data.first() }
    /**
     * Writes each pair as a float preference, so a later launch or preload starts from those
     * places.
     */
    private fun store(vararg values: Pair<String, Float>) = runBlocking {
        app.dataStore.edit { p -> values.forEach { (k, v) -> p[floatPreferencesKey(k)] = v } }
    }

    @Test
    @Config(qualifiers = LAND)
    fun settingsItemOpensEditorForActiveEngineWhichShowsItsButtons() {
        // The active engine is stored so the settings item has an engine to pass on.
        runBlocking { PreferencesStorage.setStringValue(app, PreferencesStorage.activeEnginePrefsKey, "Doom2Rpg") }
        store("Doom2Rpg_bot_offset_x" to 0.5f, "Doom2Rpg_bot_offset_y" to 0.5f)
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            rule.onNodeWithText("Screen controls editor").performScrollTo().performClick()
            rule.waitForIdle()
            main.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(ScreenControlsEditorActivity::class.java.name, started.component?.className)
                // The settings item passes the stored active engine as the extra_engine_type
                // extra.
                assertEquals(EngineTypes.Doom2Rpg, started.getSerializableExtra("extra_engine_type"))
            }
        }
        editor(EngineTypes.Doom2Rpg).use {
            // A stored x offset of 0.5 puts the left edge at half the width: 891 * 0.5 = 445.5,
            // within 1 of 445.
            assertEquals(445f, left("bot"), 1f)
            node("journal").assertDoesNotExist()
        }
        // Without the extra the editor shows journal and no bot, the Wolfenstein set, although
        // Doom2Rpg is stored as active: the intent extra, not the stored setting, picks the set.
        editor().use {
            node("journal").assertExists()
            node("bot").assertDoesNotExist()
        }
    }

    @Test
    @Config(qualifiers = LAND)
    fun selectDragAndDoneStoreAPlaceInsideTheScreenThatARelaunchShows() {
        // the safe area sizes the buttons from the decor view
        runBlocking { PreferencesStorage.setBooleanValue(app, PreferencesStorage.displayInSafeAreaPrefsKey, true) }
        val placed = editor().use {
            val start = left("attack")
            select("attack")
            rule.onNodeWithText("attack").assertIsDisplayed()
            // The drag moves 100 px right and 40 px up in two steps, enough to push x past 0.87
            // while dragging.
            node("attack").performTouchInput { down(center); moveBy(Offset(50f, 0f)); moveBy(Offset(50f, -40f)); up() }
            // While editing, the live offset may pass 0.87; only saving holds it to that bound.
            rule.waitUntil(3000) { attack.offsetXPercent > 0.87f }
            node("attack").performClick() // closing and opening the panel keeps the unsaved place
            select("attack")
            assertTrue(attack.offsetXPercent > 0.87f)
            assertTrue(left("attack") > start + 80f)
            // Done writes every button, not only the moved one, so the wait checks each button's y
            // key.
            rule.onNodeWithText("Done").performClick()
            rule.waitUntil(5000) { wolfensteinButtons.all { b -> stored()[floatPreferencesKey("WolfensteinRpg_${b.id}_offset_y")] != null } }
            val p = stored()
            // 1 - 0.13 = 0.87 is the largest x the attack button may take, as the preload clamp
            // below also gives; the drag past it is clamped on saving.
            assertEquals(1f - 0.13f, p[floatPreferencesKey("WolfensteinRpg_attack_offset_x")]!!, 0.001f)
            assertTrue(p[floatPreferencesKey("WolfensteinRpg_attack_offset_y")]!! < 0.45f)
            // After Done the drawn button sits at the clamped place too: 891 * 0.87 ≈ 775.2.
            assertEquals(891f * 0.87f, left("attack"), 1f)
            // These bounds are the block's result and are compared with the relaunched editor's.
            node("attack").fetchSemanticsNode().boundsInRoot
        }
        // The relaunch reads the stored offsets, so the button is drawn at the same bounds.
        editor().use { assertEquals(placed, node("attack").fetchSemanticsNode().boundsInRoot) }
    }

    @Test
    @Config(qualifiers = LAND)
    fun panelKeyButtonsStepTheSelectedButtonsSlots() {
        editor().use {
            select("attack")
            // Secondary 2 is clicked twice, so slot 3 steps from empty to the first key and on to
            // the second.
            listOf("Primary 1", "Primary 2", "Secondary 1", "Secondary 2", "Secondary 2").forEach {
                rule.onNodeWithText(it).performClick()
                rule.waitForIdle()
            }
            val keys = SUPPORTED_KEYS.map(KeyEvent::keyCodeFromString)
            // Gives the supported key after code; code must not be the last key in the list.
            val after = { code: Int -> keys[keys.indexOf(code) + 1] }
            // slot 0: the key after ENTER; slot 1 (empty): the first key; slots 2, 3: the first after null
            val expected = listOf(after(KeyEvent.KEYCODE_ENTER), keys[0], keys[0], after(keys[0]))
            // Waits for both the live key codes and the per-slot int preferences, which are
            // written later.
            rule.waitUntil(5000) { attack.keyCodes.toList() == expected &&
                expected.indices.all { stored()[intPreferencesKey("WolfensteinRpg_attack_key_$it")] == expected[it] } }
        }
    }

    @Test
    @Config(qualifiers = LAND)
    fun safeAreaPadsTheEditorByTheInsetsOnlyWhenOn() {
        // Insets of 10, 20, 30 and 40 px on the left, top, right and bottom system bars.
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build()
        // The setting is written before each launch, since each editor reads it when it starts.
        for (on in listOf(true, false)) {
            runBlocking { PreferencesStorage.setBooleanValue(app, PreferencesStorage.displayInSafeAreaPrefsKey, on) }
            editor().use { s ->
                s.onActivity { a ->
                    val decor = a.window.decorView
                    ViewCompat.dispatchApplyWindowInsets(decor, insets)
                    val padding = listOf(decor.paddingLeft, decor.paddingTop, decor.paddingRight, decor.paddingBottom)
                    // With the safe area on, the decor view takes the insets as padding; off, it
                    // has none.
                    assertEquals(if (on) listOf(10, 20, 30, 40) else listOf(0, 0, 0, 0), padding)
                }
            }
        }
    }

    private fun assertPlace(x: Float, y: Float, b: ButtonState) {
        assertEquals(x, b.offsetXPercent, 0.0001f)
        assertEquals(y, b.offsetYPercent, 0.0001f)
    }

    @Test
    fun clampKeepsButtonsInsideAndPreloadClampsStoredPlaces() {
        val w = mutableFloatStateOf(1000f)
        val h = mutableFloatStateOf(500f)
        val b = ButtonState("b", sizePercent = 0.1f, offsetXPercent = 2f, offsetYPercent = 2f, engine = EngineTypes.DoomRpg)
        // With the first state false, clamping leaves even out-of-range offsets of 2 as they are.
        clampButton(mutableStateOf(false), w, h, b)
        assertPlace(2f, 2f, b)
        clampButton(mutableStateOf(true), w, h, b)
        // Size 0.1 in a 1000 by 500 area: x at most 1 - 0.1 = 0.9, y at most 1 - 0.1 * 1000 / 500
        // = 0.8.
        assertPlace(0.9f, 0.8f, b)
        b.offsetXPercent = -1f
        b.offsetYPercent = -1f
        clampButton(mutableStateOf(true), w, h, b)
        // Negative offsets are raised to 0.
        assertPlace(0f, 0f, b)

        // Out-of-range stored places, clamped when preloadButtons reads them.
        store("WolfensteinRpg_attack_offset_x" to 5f, "WolfensteinRpg_attack_offset_y" to -1f)
        val map = mutableStateOf<Map<String, ButtonState>>(emptyMap())
        // runBlocking's scope is handed to preloadButtons, and runBlocking returns only after work
        // launched in it ends, so the checks below see the result.
        runBlocking { preloadButtons(wolfensteinButtons, app, this, mutableStateOf(true), w, h, map) }
        // x 5 becomes the attack button's largest 0.87, and y -1 becomes 0.
        assertPlace(0.87f, 0f, attack)
        // The map gets one entry per Wolfenstein button id.
        assertEquals(wolfensteinButtons.map { it.id }.toSet(), map.value.keys)
    }
}
