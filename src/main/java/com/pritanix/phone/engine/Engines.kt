/*
 * Pairs each engine type with its on-screen buttons and the preferences key holding the path to
 * its game data, and launches EngineActivity for the engine stored as active, passing the enum as
 * the Serializable extra "extra_engine_type" that EngineActivity reads back.
 */
package com.pritanix.phone.engine

import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.Preferences
import com.pritanix.phone.engine.activity.EngineActivity
import com.pritanix.phone.ui.screen.ButtonState
import com.pritanix.phone.ui.screen.doom2RPGButtons
import com.pritanix.phone.ui.screen.doomRPGButtons
import com.pritanix.phone.ui.screen.wolfensteinButtons
import com.pritanix.phone.utils.PreferencesStorage
import kotlinx.coroutines.flow.first

class EngineInfo(
    val buttonsToDraw: List<ButtonState>,
    val gameDataPathPrefsKey: Preferences.Key<String>,
)

/**
 * Lookups into this map use !!, so every EngineTypes entry needs a row here.
 */
val enginesInfo: Map<EngineTypes, EngineInfo> = mapOf(
    EngineTypes.WolfensteinRpg to EngineInfo(wolfensteinButtons, PreferencesStorage.pathToWolfensteinRpgIpaPrefsKey),
    EngineTypes.DoomRpg to EngineInfo(doomRPGButtons, PreferencesStorage.pathToDoomRpgZipFilePrefsKey),
    EngineTypes.Doom2Rpg to EngineInfo(doom2RPGButtons, PreferencesStorage.pathToDoom2RpgIpaPrefsKey),
)

/**
 * Starts the game for the stored active engine.
 */
suspend fun startEngine(context: Context) {
    val activeEngine = PreferencesStorage.getStringValue(
        context, PreferencesStorage.activeEnginePrefsKey, EngineTypes.DefaultActiveEngine.name
    ).first()
    /**
     * valueOf throws IllegalArgumentException if the stored name matches no EngineTypes entry.
     */
    val intent = Intent(context, EngineActivity::class.java)
        .putExtra("extra_engine_type", EngineTypes.valueOf(activeEngine))
    context.startActivity(intent)
}
