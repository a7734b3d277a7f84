package com.pritanix.phone.ui.screen


/**
 * Hands the chosen path to the helper's savePath callback.
 */
suspend fun saveSelectedPath(latch: RequestPathHelper, pathToFile: String) {
    (latch.savePath as (String) -> Unit).invoke(pathToFile)
}
