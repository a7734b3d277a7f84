package com.pritanix.phone.ui.screen


/**
 * Hands the chosen path to the helper's savePath callback.
 */
suspend fun saveSelectedPath(helper: RequestPathHelper, pathToFile: String) {
    helper.savePath.invoke(pathToFile)
}
