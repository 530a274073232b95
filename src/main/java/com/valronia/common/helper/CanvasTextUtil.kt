package com.valronia.common.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * 画布字符串绘制辅助工具类
 */
object CanvasTextUtil {
    /**
     * 在指定矩形内，字符串垂直居中，但不考虑字符串自身的水平对齐。(适用对齐和居中的字符串)
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param text   字符串
     * @param left   矩形left坐标
     * @param top    矩形top坐标
     * @param right  矩形right坐标
     * @param bottom 矩形bottom坐标
     */
    fun drawTextCenter(
        canvas: Canvas, paint: Paint, text: String,
        left: Float, top: Float, right: Float, bottom: Float
    ) {
        val fontMetrics = paint.fontMetricsInt
        // x is the rect centre; the text is centred on it only if the paint aligns CENTER.
        val x = (left + (right - left) / 2)
        // Baseline that centres the font box vertically: top 0, bottom 100, metrics top -30 and
        // bottom 10 give 60.
        val y = (bottom + top - fontMetrics.bottom - fontMetrics.top) / 2f
        canvas.drawText(text, x.toFloat(), y, paint)
    }

    /**
     * 在指定矩形内，字符串垂直居中和水平居中。(适用于左对齐的字符串)
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param text   字符串
     * @param left   矩形left坐标
     * @param top    矩形top坐标
     * @param right  矩形right坐标
     * @param bottom 矩形bottom坐标
     */
    fun drawTextCenterMeasured(
        canvas: Canvas, paint: Paint, text: String,
        left: Float, top: Float, right: Float, bottom: Float
    ) {
        val fontMetrics = paint.fontMetricsInt
        val y = (bottom + top - fontMetrics.bottom - fontMetrics.top) / 2
        //测量字符串宽度
        val x = left + (right - left - paint.measureText(text)) / 2
        canvas.drawText(text, x, y, paint)
    }

    fun drawTextInRect(canvas: Canvas, paint: Paint, text: String, rectF: RectF) {
        drawTextCenterMeasured(canvas, paint, text, rectF.left, rectF.top, rectF.right, rectF.bottom)
    }

    /**
     * 在指定矩形内，字符串垂直居中(水平对齐方式，通过paint.setTextAlign( )设置)。(适用于需要水平对齐的字符串)
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param text   字符串
     * @param left   文字起始X坐标
     * @param top    矩形top坐标
     * @param right  矩形right坐标
     * @param bottom 矩形bottom坐标
     */
    fun drawTextVCenter(
        canvas: Canvas, paint: Paint, text: String,
        left: Float, top: Float, right: Float, bottom: Float
    ) {
        val fontMetrics = paint.fontMetricsInt
        val y = (bottom + top - fontMetrics.bottom - fontMetrics.top) / 2f
        // left is the anchor x; the paint's text alignment decides which side of it the text sits.
        canvas.drawText(text, left, y, paint)
    }
}
