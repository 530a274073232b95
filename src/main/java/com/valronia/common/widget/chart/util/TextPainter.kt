/*
 * Draws one line of text inside a box. It picks the baseline from the paint's integer font metrics
 * so the glyphs sit vertically centered, and it places x for centered, right-aligned or left-start
 * layouts. drawTextInRect is a RectF shortcut to the centered variant.
 */
package com.valronia.common.widget.chart.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

object TextPainter {
    /** 在指定区域绘制文本，文本居中展示  */
    fun drawTextCentered(
            canvas: Canvas,
            paint: Paint,
            text: String,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
    ) {
        val fontMetrics = paint.fontMetricsInt
        // fontMetrics.top is negative and bottom positive. Centering the glyph span on the box
        // middle gives this baseline. For example, a box from 0 to 20 with top -11 and bottom 3
        // gives (20 - 3 + 11) / 2 = 14.
        val textY = (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2f
        // Text wider than the box gets a negative offset and overflows both sides equally.
        val textX = left + (right - left - paint.measureText(text)) / 2f
        canvas.drawText(text, textX, textY, paint)
    }

    /** 在指定区域绘制文本，文本居中展示  */
    fun drawTextInRect(canvas: Canvas, paint: Paint, text: String, rectF: RectF) {
        drawTextCentered(canvas, paint, text, rectF.left, rectF.top, rectF.right, rectF.bottom)
    }

    /** 绘制文本，垂直居中，水平靠右展示  */
    fun drawTextRightAligned(
            canvas: Canvas,
            paint: Paint,
            text: String,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
    ) {
        val fontMetrics = paint.fontMetricsInt
        val textY = (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2f
        // Places the text so its right edge lands on right.
        val textX = right - paint.measureText(text)
        canvas.drawText(text, textX, textY, paint)
    }

    /** 垂直居中  */
    fun drawTextVCentered(
            canvas: Canvas,
            paint: Paint,
            text: String,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
    ) {
        val fontMetrics = paint.fontMetricsInt
        val textY = (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2f
        // The text starts at left, with the baseline centered as in drawTextCentered.
        canvas.drawText(text, left, textY, paint)
    }

}
