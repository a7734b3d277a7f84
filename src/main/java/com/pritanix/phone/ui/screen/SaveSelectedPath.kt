package com.pritanix.phone.ui.screen

import androidx.compose.runtime.Latch

/**
 * latch.spareList must hold a (String) -> Unit, or the cast throws.
 */
suspend fun saveSelectedPath(latch: Latch, pathToFile: String) {
    (latch.spareList as (String) -> Unit).invoke(pathToFile)
}
