/*
 * Runs three Robolectric tests against `MainActivity`, each starting from `freshStart`. Two tests
 * switch the all-files-access app op between launches with `grantStorageAccess` and check which
 * screen appears: the access prompt or the settings. The third checks that files under
 * `src/main/assets/game_files` land in the external files directory on the first launch and are
 * not overwritten on the next one.
 */
package com.pritanix.phone

import android.app.Activity
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pritanix.phone.ui.activity.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun withoutStorageAccessThePermissionScreenShowsAndWithItTheSettings() {
        // With `granted = false`, the op is `MODE_ERRORED`, so this first launch must show the
        // access prompt.
        freshStart(granted = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(app.getString(R.string.access_to_all_files)).assertIsDisplayed()
        }
        // Only the mode changes between the two launches, so the settings screen appearing on the
        // second launch depends on reading the new mode.
        grantStorageAccess(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Active engine").assertIsDisplayed()
        }
    }

    @Test
    fun thePermissionButtonOpensAllFilesAccessAndComingBackShowsTheSettings() {
        freshStart(granted = false)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Grant permission").performClick()
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
                assertEquals("package:com.pritanix.phone", request.intent.dataString)
                grantStorageAccess(true)
                // Access is granted before the result arrives, and the result is
                // `RESULT_CANCELED`. So the settings appearing next depends on the access check,
                // not on the result code.
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            }
            compose.onNodeWithText("Active engine").assertIsDisplayed()
        }
    }

    @Test
    fun theBundledGameFilesAreCopiedOnceAndLeftAsTheyAre() {
        freshStart()
        val bundled = File("src/main/assets/game_files")
        // The `!!` throws if there is no external files directory.
        val copied = app.getExternalFilesDir("")!!
        // Launching and closing is only a way to run the app's startup copy.
        ActivityScenario.launch(MainActivity::class.java).close()
        val files = bundled.walk().filter { it.isFile }.toList()
        // Exactly two bundled files are expected, so adding or removing an asset means changing
        // this count.
        assertEquals(2, files.size)
        // Each copy keeps the file's path relative to `game_files`, placed under the external
        // files directory.
        files.forEach { assertEquals(it.readText(), File(copied, it.relativeTo(bundled).path).readText()) }

        // The copied file is changed before a second launch, and that launch must leave it as it
        // is.
        File(copied, "saves/readme.txt").writeText("my notes")
        ActivityScenario.launch(MainActivity::class.java).close()
        assertEquals("my notes", File(copied, "saves/readme.txt").readText())
    }
}
