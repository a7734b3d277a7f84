package com.pritanix.phone.engine

/**
 * The engines the app starts; passed to the activities as the intent extra "extra_engine_type".
 */
enum class EngineTypes {
    WolfensteinRpg,
    DoomRpg,
    Doom2Rpg;

    companion object {
        val DefaultActiveEngine = WolfensteinRpg
    }
}
