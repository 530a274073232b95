/*
 * Reads the system status_bar_height dimension from the localized resources and returns it in
 * pixels, or 0 when the resource id is not found or the lookup throws.
 */
package com.valronia.core.utils

import com.valronia.core.AppContextHolder

object StatusBarUtil {
    fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        try {
            // 系统资源id
            val resourceId = AppContextHolder.getLocalizedResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = AppContextHolder.getLocalizedResources().getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
            // do nothing
        }
        return statusBarHeight
    }
}
