package com.pritanix.phone.utils

import android.view.WindowInsetsController

// Appearance flags: 8 = light status bars, 16 = light navigation bars
object SystemBarsAppearance {
    @JvmStatic
    fun setLightStatusBars(controller: WindowInsetsController) {
        // The second argument is a mask, so other appearance flags stay as they are.
        controller.setSystemBarsAppearance(8, 8)
    }

    @JvmStatic
    fun clearLightStatusBars(controller: WindowInsetsController) {
        // A zero value under the mask clears the flag.
        controller.setSystemBarsAppearance(0, 8)
    }

    @JvmStatic
    fun setLightNavigationBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(16, 16)
    }

    @JvmStatic
    fun clearLightNavigationBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(0, 16)
    }
}
