/*
 * Draws a fault badge over the top-right corner of a text view. Both bitmaps are decoded once at
 * construction. The show and clear methods set a status code and request a redraw, and onDraw
 * picks the bitmap from that code.
 */
package com.valronia.staff.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.valronia.staff.R

class CarFaultTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * -1 means no badge, 1 the return-car image and 2 the rent-car image; any other value draws
     * nothing.
     */
    private var status: Int = -1
    val currentStatus: Int get() = status

    private var rentCarBitmap: Bitmap? = null
    private var returnCarBitmap: Bitmap? = null

    init {
        loadBitmaps(context, attrs)
    }

    private fun loadBitmaps(context: Context, attrs: AttributeSet?) {
        returnCarBitmap = BitmapFactory.decodeResource(resources, R.drawable.fault_return_car)
        rentCarBitmap = BitmapFactory.decodeResource(resources, R.drawable.fault_rent_car)
    }

    fun showReturnCarFault() {
        status = 1
        // postInvalidate queues the redraw, so these setters also work off the UI thread.
        postInvalidate()
    }

    fun showRentCarFault() {
        status = 2
        postInvalidate()
    }

    fun clearFault() {
        status = -1
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Drawn after super.onDraw, so the badge covers the text. A 40 by 40 bitmap in a 200 px
        // wide view lands at x 170, y -10.
        if (status == 1 || status == 2) {
            val bitmap = if (status == 1) returnCarBitmap else rentCarBitmap
            bitmap?.let {
                val bitmapWidth = it.width
                val bitmapHeight = it.height
                // Badge sits at the top-right corner, partly outside the text bounds
                canvas?.drawBitmap(it, width - bitmapWidth * 0.75f, -bitmapHeight * 0.25f, null)
            }
        }
    }

    companion object {

    }
}
