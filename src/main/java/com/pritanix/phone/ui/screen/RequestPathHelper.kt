package com.pritanix.phone.ui.screen

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.pritanix.phone.ui.items.PreferenceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A settings item whose value is a path picked with the system picker: a folder when [isDirectory],
 * else one file. [savePath] receives each chosen path.
 */
class RequestPathHelper(
    val context: Context,
    val scope: CoroutineScope,
    val savePath: (String) -> Unit,
    val isDirectory: Boolean,
) {
    /**
     * Shows [title] and the current path, first [subtitle]; a tap opens the picker, and the chosen
     * path, followed by [pathPostFix], becomes the item's value.
     */
    @Composable
    fun DrawRequestPathItem(title: String, subtitle: String, pathPostFix: String = "") {
        val currentPath = remember(subtitle) { mutableStateOf(subtitle) }
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            PathSelectionCallback(pathPostFix, this, currentPath, 0).invoke(it)
        }
        PreferenceItem(title, summary = currentPath.value, onClick = PathSelectionAction(this, launcher, pathPostFix, currentPath))
    }

    companion object {
        /** Stores a chosen path as the item's value and hands it on; no path keeps the value. */
        fun onPathSelected(postFix: String, helper: RequestPathHelper, currentPath: MutableState<String>, path: String) {
            if (path.isEmpty()) return
            currentPath.value = path + postFix
            helper.scope.launch { saveSelectedPath(helper, currentPath.value) }
        }
    }
}
