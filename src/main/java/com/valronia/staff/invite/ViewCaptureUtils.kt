package com.valronia.staff.invite

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.valronia.core.log.Logger

/**
 * Renders a view into a new ARGB_8888 bitmap of the view's full size, with the view laid out at
 * the given left and top offsets while it draws. Its bounds go back to 0,0 afterwards, even on
 * failure.
 */
object ViewCaptureUtils {

    fun captureView(view: View?, left: Int, top: Int): Bitmap? {
        // A view that has not been measured yet gives null instead of an empty bitmap.
        if (view == null || view.width <= 0 || view.height <= 0) {
            return null
        }

        val originalWidth = view.width
        val originalHeight = view.height

        try {
            val bitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            view.layout(left, top, originalWidth, originalHeight)
            view.draw(canvas)
            view.layout(0, 0, originalWidth, originalHeight)
            return bitmap
        } catch (t: Throwable) {
            Logger.error("ViewCaptureUtils", "capture view error:$t")
            view.layout(0, 0, originalWidth, originalHeight)
        }
        return null
    }

}
