/*
 * Sets or clears the light-appearance flag for the status bar or the navigation bar through a
 * WindowInsetsController. The mask limits each call to one flag, so the two bars change
 * independently.
 */
package com.pritanix.phone.utils

import android.view.WindowInsetsController

object SystemBarsAppearance {
    @JvmStatic
    fun setLightStatusBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    }

    @JvmStatic
    fun clearLightStatusBars(controller: WindowInsetsController) {
        // A value of 0 with the flag as the mask clears only that flag.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    }

    @JvmStatic
    fun setLightNavigationBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    }

    @JvmStatic
    fun clearLightNavigationBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    }
}
