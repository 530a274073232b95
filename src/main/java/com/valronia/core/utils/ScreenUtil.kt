/*
 * Sets a view's width to a fraction of the display width: ratio 0.8 on a 1080-pixel-wide display
 * gives 864 pixels, and the height is left unchanged.
 */
package com.valronia.core.utils

import android.app.Activity
import android.graphics.Point
import android.view.View

object ScreenUtil {
    fun setViewWidthByScreenRatio(activity: Activity?, view: View?, ratio: Float) {
        if (activity == null || view == null) {
            return
        }
        val layoutParams = view.layoutParams
        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)
        val screenWidth = point.x
        layoutParams.width = (screenWidth * ratio).toInt()
        view.layoutParams = layoutParams
    }
}
