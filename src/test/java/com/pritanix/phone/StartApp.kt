/*
 * Launches one activity, chosen by the `activity` system property, after `freshStart` has reset
 * the stored state. It picks a screen size for that activity and reads the active engine from
 * preferences to pass as an intent extra. Once Compose has settled, it walks every semantics root
 * and renders the window's decor view into a PNG bitmap.
 */
package com.pritanix.phone

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pritanix.phone.engine.EngineTypes
import com.pritanix.phone.engine.activity.EngineActivity
import com.pritanix.phone.ui.activity.MainActivity
import com.pritanix.phone.ui.activity.ScreenControlsEditorActivity
import com.pritanix.phone.utils.PreferencesStorage
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric: `mvn test -Dtest=StartApp [-Dactivity=ScreenControlsEditorActivity|EngineActivity]`.
 * Prints the texts on screen, every window's, and writes the activity's window to target/<activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Without `-Dactivity` the name is "MainActivity", and any name the `when` below does not
        // list also falls back to `MainActivity`.
        val name = System.getProperty("activity", "MainActivity")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The stored preferences are cleared here, so the engine read below gets
        // `EngineTypes.DefaultActiveEngine.name` as its fallback.
        freshStart()
        val activityClass = when (name) {
            "ScreenControlsEditorActivity" -> ScreenControlsEditorActivity::class.java
            "EngineActivity" -> EngineActivity::class.java
            else -> MainActivity::class.java
        }
        // These qualifiers must be set before launch so that the activity is created with them.
        // `MainActivity` gets a 411x891 dp portrait screen, and the other activities get the same
        // sizes swapped in landscape.
        RuntimeEnvironment.setQualifiers(if (activityClass == MainActivity::class.java) "w411dp-h891dp-port" else "w891dp-h411dp-land")
        val engine = runBlocking {
            PreferencesStorage.getStringValue(context, PreferencesStorage.activeEnginePrefsKey, EngineTypes.DefaultActiveEngine.name).first()
        }
        // `valueOf` throws `IllegalArgumentException` if the stored name matches no `EngineTypes`
        // constant.
        val intent = Intent(context, activityClass).putExtra("extra_engine_type", EngineTypes.valueOf(engine))
        ActivityScenario.launch<android.app.Activity>(intent).onActivity { activity ->
            compose.waitForIdle()
            // There are two idle waits with a pause between them, so that work scheduled after the
            // first wait has settled before the tree is read.
            Thread.sleep(500)
            compose.waitForIdle()
            // There is one root per window, so dialogs and popups are printed as well.
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root -> printTexts(root, "") }
            val view = activity.window.decorView
            // `createBitmap` throws if the laid-out decor view has a width or height of 0.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, so `target` must already exist there
            // or `outputStream` throws. PNG compression ignores the quality value of 100.
            File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote target/$name.png")
        }
    }

    /**
     * The walk is depth-first and adds two spaces of indent per level. A node with no texts prints
     * nothing, but its children are still visited.
     */
    private fun printTexts(node: SemanticsNode, indent: String) {
        // Plain texts come first, then the editable text, then content descriptions in brackets.
        // For example, a node with text "OK" and description "confirm" prints "OK [confirm]".
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText).let { listOfNotNull(it?.text) } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        if (texts.isNotEmpty()) println(indent + texts.joinToString(" "))
        node.children.forEach { printTexts(it, "$indent  ") }
    }
}
