/*
 * Drives the main screen's settings list and checks that each item writes its DataStore key and
 * shows the stored value. Values written from the UI reach the DataStore and come back to the
 * screen on other threads. For that reason the tests poll with waitForStored and awaitShown
 * instead of asserting at once. Path items go through the system picker: Robolectric records the
 * started intent, and the test feeds a result back to the activity. The last test calls
 * RequestPathHelper and PathSelectionCallback directly to trace how a document id becomes a file
 * path.
 */
package com.pritanix.phone

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.pritanix.phone.ui.activity.MainActivity
import com.pritanix.phone.ui.screen.PathSelectionCallback
import com.pritanix.phone.ui.screen.RequestPathHelper
import com.pritanix.phone.utils.PreferencesStorage
import com.pritanix.phone.utils.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The documents authority the test builds its document and tree URIs with.
 */
private const val DOCUMENTS = "com.android.externalstorage.documents"

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = freshStart()

    private fun <T> stored(key: Preferences.Key<T>): T? = runBlocking { app.dataStore.data.first()[key] }

    /**
     * Polls up to 5 s until key holds value; a null value waits for the key to be absent.
     */
    private fun <T> waitForStored(key: Preferences.Key<T>, value: T?) = compose.waitUntil(5_000) { stored(key) == value }

    /** DataStore's values reach the screen from its own threads: waits until [item] shows [state]. */
    private fun awaitShown(item: String, state: SemanticsMatcher) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(item) and state).fetchSemanticsNodes().isNotEmpty() }

    /**
     * A new main screen; each test closes it through use.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    @Test
    fun theActiveEngineIsPickedFromADialogOfTheThreeEngines() {
        launch().use {
            // Before any pick the item shows WolfensteinRpg.
            compose.onNodeWithText("Active engine").assertTextContains("WolfensteinRpg").performClick()
            compose.onNodeWithText("Doom2Rpg").assertExists()
            compose.onNodeWithText("DoomRpg").performClick()
            // Picking an engine closes the dialog.
            compose.onNodeWithText("Doom2Rpg").assertDoesNotExist()
            waitForStored(PreferencesStorage.activeEnginePrefsKey, "DoomRpg")
            awaitShown("Active engine", hasText("DoomRpg", substring = true))
        }
    }

    @Test
    fun eachPathItemOpensThePickerAndStoresThePickedPath() {
        launch().use { scenario ->
            fun pick(item: String, index: Int, action: String, result: Intent?) {
                compose.onAllNodesWithText(item)[index].performScrollTo().performClick()
                scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(action, request.intent.action)
                shadowOf(activity).receiveResult(request.intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
                }
            }
            // A tree URI for Games/logs on the primary volume.
            val tree = DocumentsContract.buildTreeDocumentUri(DOCUMENTS, "primary:Games/logs")
            pick("Log file path", 0, Intent.ACTION_OPEN_DOCUMENT_TREE, Intent().setData(tree))
            // primary: maps to the external storage directory.
            val logPath = "${Environment.getExternalStorageDirectory()}/Games/logs"
            waitForStored(PreferencesStorage.pathToLogFilePrefsKey, logPath)
            compose.onNodeWithText(logPath).assertExists()

            // A document on volume ABCD-1234 maps to /storage/ABCD-1234/doom.zip.
            val file = DocumentsContract.buildDocumentUri(DOCUMENTS, "ABCD-1234:doom.zip")
            pick("Path to the .zip file", 0, Intent.ACTION_OPEN_DOCUMENT, Intent().setData(file))
            waitForStored(PreferencesStorage.pathToDoomRpgZipFilePrefsKey, "/storage/ABCD-1234/doom.zip")
            // Two items share this title: index 1 stores the Doom2Rpg path and index 0 the
            // WolfensteinRpg one. A raw: id gives the path after the prefix unchanged.
            pick("Path to the .ipa file", 1, Intent.ACTION_OPEN_DOCUMENT, Intent().setData(DocumentsContract.buildDocumentUri(DOCUMENTS, "raw:/sdcard/d2.ipa")))
            waitForStored(PreferencesStorage.pathToDoom2RpgIpaPrefsKey, "/sdcard/d2.ipa")
            pick("Path to the .ipa file", 0, Intent.ACTION_OPEN_DOCUMENT, Intent().setData(DocumentsContract.buildDocumentUri(DOCUMENTS, "primary:w.ipa")))
            waitForStored(PreferencesStorage.pathToWolfensteinRpgIpaPrefsKey, "${Environment.getExternalStorageDirectory()}/w.ipa")

            // A cancelled pick keeps the stored and shown path.
            pick("Path to the .zip file", 0, Intent.ACTION_OPEN_DOCUMENT, null)
            compose.waitForIdle()
            assertEquals("/storage/ABCD-1234/doom.zip", stored(PreferencesStorage.pathToDoomRpgZipFilePrefsKey))
            compose.onNodeWithText("/storage/ABCD-1234/doom.zip").assertExists()
        }
    }

    @Test
    fun eachSwitchShowsItsStoredStateAndATapFlipsIt() {
        // Each switch title with the key it writes; every one starts off.
        val switches = mapOf(
            "Show custom mouse cursor" to PreferencesStorage.showCustomMouseCursorPrefsKey,
            "Edit screen controls in game" to PreferencesStorage.editCustomScreenControlsInGamePrefsKey,
            "Hide screen controls" to PreferencesStorage.hideScreenControlsPrefsKey,
            "Controls auto hiding" to PreferencesStorage.enableControlsAutoHiding,
            "Display in safe area" to PreferencesStorage.displayInSafeAreaPrefsKey,
            "Preserve screen aspect ratio" to PreferencesStorage.preserveScreenAspectRatioPrefsKey,
            "Use custom file picker" to PreferencesStorage.useCustomFilePickerPrefsKey,
        )
        launch().use {
            // Each switch goes on and back off, and both states are checked in storage and on
            // screen.
            switches.forEach { (title, key) ->
                compose.onNodeWithText(title).performScrollTo().assertIsOff().performClick()
                waitForStored(key, true)
                awaitShown(title, isOn())
                compose.onNodeWithText(title).performClick()
                waitForStored(key, false)
                awaitShown(title, isOff())
            }
        }
    }

    @Test
    fun theCustomResolutionIsStoredOnOkAndNotOnDismiss() {
        launch().use {
            // The item opens a dialog with one text field.
            compose.onNodeWithText("Custom screen resolution").performScrollTo().performClick()
            compose.onNode(hasSetTextAction()).performTextReplacement("1920x1080")
            compose.onNodeWithText("OK").performClick()
            waitForStored(PreferencesStorage.customScreenResolutionPrefsKey, "1920x1080")
            compose.onNodeWithText("OK").assertDoesNotExist()
            awaitShown("Custom screen resolution", hasText("1920x1080", substring = true))
            compose.onNodeWithText("Custom screen resolution").performClick()
            compose.onNode(hasSetTextAction()).performTextReplacement("800x600")
            // Back dismisses the dialog without OK, so 800x600 is dropped.
            Espresso.pressBack()
            compose.onNodeWithText("OK").assertDoesNotExist()
            assertEquals("1920x1080", stored(PreferencesStorage.customScreenResolutionPrefsKey))
        }
    }

    @Test
    fun aNewMainActivityShowsTheStoredValues() {
        // Values stored before launch: an engine, a path, a switch and a resolution.
        runBlocking {
            PreferencesStorage.setStringValue(app, PreferencesStorage.activeEnginePrefsKey, "Doom2Rpg")
            PreferencesStorage.setStringValue(app, PreferencesStorage.pathToLogFilePrefsKey, "/sdcard/log")
            PreferencesStorage.setStringValue(app, PreferencesStorage.customScreenResolutionPrefsKey, "640x480")
            PreferencesStorage.setBooleanValue(app, PreferencesStorage.hideScreenControlsPrefsKey, true)
        }
        launch().use {
            // The new screen shows each stored value in its item.
            awaitShown("Active engine", hasText("Doom2Rpg", substring = true))
            awaitShown("Log file path", hasText("/sdcard/log", substring = true))
            awaitShown("Hide screen controls", isOn())
            awaitShown("Custom screen resolution", hasText("640x480", substring = true))
        }
    }

    @Test
    fun aPickerResultBecomesAFilePathByItsDocumentId() {
        val saved = mutableListOf<String>()
        // Dispatchers.Unconfined starts the helper's work in the calling thread, so the saves are
        // seen below without waiting.
        val helper = RequestPathHelper(app, CoroutineScope(Dispatchers.Unconfined), { saved += it }, isDirectory = false)
        val currentPath = mutableStateOf("before")
        // The callback sets currentPath and hands the path to the helper, whose save adds it to
        // saved.
        val callback = PathSelectionCallback("", helper, currentPath, 0)
        // A null id gives an OK result with no data.
        fun pick(documentId: String?) = callback(ActivityResult(Activity.RESULT_OK,
            documentId?.let { Intent().setData(DocumentsContract.buildDocumentUri(DOCUMENTS, it)) }))

        pick(null)
        // An OK result without data leaves the path as it was.
        assertEquals("before", currentPath.value)
        pick("primary:Games/doom.zip")
        // primary: gives the external storage directory followed by the rest of the id.
        assertEquals("${Environment.getExternalStorageDirectory()}/Games/doom.zip", currentPath.value)
        pick("ABCD-1234:doom.zip")
        // Any other volume id gives /storage/<volume>/<rest>.
        assertEquals("/storage/ABCD-1234/doom.zip", currentPath.value)
        pick("raw:/storage/emulated/0/Download/doom.zip")
        // raw: gives the text after it unchanged.
        assertEquals("/storage/emulated/0/Download/doom.zip", currentPath.value)
        // Only the three picks with data were saved.
        assertEquals(3, saved.size)
    }
}
