/*
 * Tests the keys editor dialog opened from the main screen's settings list, using the Wolfenstein
 * buttons. The dialog shows one selected button with its bound key. Tapping the button opens a
 * list of buttons, and tapping the key opens a list of keys. A picked key is written to the
 * DataStore as WolfensteinRpg_<id>_key_0 and to the shared button object, whose sdlKeyCode the
 * tests read.
 */
package com.pritanix.phone

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ActivityScenario
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.engine.enginesInfo
import com.pritanix.phone.ui.activity.MainActivity
import com.pritanix.phone.utils.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeysEditorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The shared next_weapon button object whose key the dialog changes.
     */
    private val nextWeapon = enginesInfo.getValue(EngineTypes.WolfensteinRpg).buttonsToDraw.first { it.id == "next_weapon" }

    @Before
    fun setUp() = freshStart()

    /**
     * Slot 0 is the key the dialog edits.
     */
    private fun storedKey(id: String) =
        runBlocking { app.dataStore.data.first()[intPreferencesKey("WolfensteinRpg_${id}_key_0")] }

    /**
     * The dialog counts as open once its Reset to default button exists.
     */
    private fun openKeysEditor() {
        compose.onAllNodesWithText("Keys editor")[0].performScrollTo().performClick()
        compose.onNodeWithText("Reset to default").assertExists()
    }

    /**
     * The dialog starts on attack; tapping it opens the button list, where id is picked.
     */
    private fun selectButton(id: String) {
        compose.onAllNodesWithText("attack")[0].performClick()
        compose.onNodeWithText(id).performClick()
    }

    @Test
    fun theKeysEditorListsTheButtonsThatTakeAKeyWithTheirBoundKey() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openKeysEditor()
            // Attack is selected first and is bound to Enter.
            compose.onNodeWithText("KEYCODE_ENTER").assertExists()
            compose.onNodeWithText("attack").performClick()
            compose.onNodeWithText("Select button").assertExists()
            listOf("next_weapon", "journal", "keyboard", "dpadup").forEach { compose.onNodeWithText(it).assertExists() }
            // Buttons that take no key, the dpad and the hider, are left out.
            listOf("dpad", "hide_controls").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
            compose.onNodeWithText("next_weapon").performClick()
            compose.onNodeWithText("KEYCODE_Z").assertExists()
        }
    }

    @Test
    fun aPickedKeyIsStoredAtOnceSentByTheGameAndShownOnReopening() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openKeysEditor()
            selectButton("next_weapon")
            compose.onNodeWithText("KEYCODE_Z").performClick()
            // Q is not among the first keys of the list, so it is scrolled into view.
            compose.onNodeWithText("KEYCODE_Q").performScrollTo().performClick()
            // Picking a key closes the key list.
            compose.onNodeWithText("KEYCODE_A").assertDoesNotExist()
            // 45 is Q's key code, stored without any confirm step.
            compose.waitUntil(5_000) { storedKey("next_weapon") == 45 }
            // The shared button object changes at once as well.
            assertEquals(45, nextWeapon.sdlKeyCode)

            compose.onNodeWithText("Close").performClick()
            openKeysEditor()
            selectButton("next_weapon")
            compose.onNodeWithText("KEYCODE_Q").assertExists()
        }
    }

    @Test
    fun restoreDefaultsPutsEveryButtonBackToItsDefaultKey() {
        // Q is bound and saved before launch, so the dialog opens on a changed key.
        nextWeapon.sdlKeyCode = 45
        runBlocking { nextWeapon.saveButtonState(app) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openKeysEditor()
            selectButton("next_weapon")
            compose.onNodeWithText("KEYCODE_Q").assertExists()
            compose.onNodeWithText("Reset to default").performClick()
            compose.onNodeWithText("KEYCODE_Z").assertExists()
            // Reset rewrites every button, not only the selected one: next_weapon goes back to Z,
            // 54, and attack to Enter, 66.
            compose.waitUntil(5_000) { storedKey("next_weapon") == 54 && storedKey("attack") == 66 }
        }
    }

    @Test
    fun dismissingClosesTheDialogAndKeepsWhatWasStored() {
        nextWeapon.sdlKeyCode = 45
        runBlocking { nextWeapon.saveButtonState(app) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openKeysEditor()
            // Close dismisses without writing, so the stored 45 stays.
            compose.onNodeWithText("Close").performClick()
            compose.onNodeWithText("Reset to default").assertDoesNotExist()
            assertEquals(45, storedKey("next_weapon"))
        }
    }
}
