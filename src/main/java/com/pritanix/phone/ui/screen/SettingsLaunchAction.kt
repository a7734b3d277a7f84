/*
 * A no-argument callback that launches startEngine(context) in the held scope, so invoking it
 * returns before the engine start completes.
 */
package com.pritanix.phone.ui.screen

import android.content.Context
import com.pritanix.phone.engine.startEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsLaunchAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Every classId value takes a branch that starts the engine.
        when(classId) {
            0 -> {
                scope.launch {
                    startEngine(context)
                }
            }

            else -> {
                scope.launch {
                    startEngine(context)
                }
            }
        }
    }
}
