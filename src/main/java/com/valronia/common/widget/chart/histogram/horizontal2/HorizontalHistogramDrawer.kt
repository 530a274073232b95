/*
 * Lays out and paints a shadowed card for one histogram item, with a title row, a total row and
 * one formatted line per part. Each draw call first formats and measures every part label to size
 * the card. It then limits the width to the view rect and shifts the card left or up to stay
 * inside it. After painting the background, it writes the rows top-down inside a clip. The paints
 * and the background are built once from the config and reused. The bounds field keeps the last
 * card drawn, so containsPoint can hit-test it.
 */
package com.valronia.common.widget.chart.histogram.horizontal2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.valronia.common.widget.chart.shadow.ShadowBuilders
import com.valronia.common.widget.chart.util.NumberFormatter
import com.valronia.common.widget.chart.util.TextPainter
import kotlin.math.max
import kotlin.math.roundToInt

class HorizontalHistogramDrawer(private val config: HistogramInfoBuilder) {
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = config.titleTextColor
        isFakeBoldText = config.titleTextBold
        textSize = config.titleTextSize
    }
    private val partPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = config.itemTextSize
        isFakeBoldText = config.itemTextBold
        color = config.itemTextColor
    }
    private val totalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = config.totalTitleTextSize
        isFakeBoldText = config.totalTitleTextBold
        color = config.totalTitleTextColor
    }
    private val amountPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = config.totalContentTextSize
        isFakeBoldText = config.totalContentTextBold
        color = config.totalContentTextColor
    }
    /**
     * Its bounds are reset on every draw, so this one instance serves each card.
     */
    private val shadowBackground: Drawable = ShadowBuilders.Builder()
            .setCornerRadius(config.rectRadius)
            .setShadowRadius(config.shadowSize)
            .setBackgroundColor(config.contentBgColor)
            .build()
    /**
     * Holds the rectangle of the most recent card, shadow included; it is read by containsPoint.
     */
    private val bounds = RectF()

    fun draw(
            canvas: Canvas,
            data: HorizontalHistogramData,
            item: HorizontalHistogramItem,
            x: Float,
            y: Float,
            viewDrawRect: Rect
    ) {
        val drawX = x
        val drawY = y
        val partList = item.partList
        val partCount = partList.size
        // 获取总金额的字符串
        val total = item.getTotal()
        // The leading space separates the amount from the total title drawn just before it on the
        // same row.
        val totalString = " ¥" + NumberFormatter.formatDecimal(total)
        val totalAmountWidth = amountPaint.measureText(totalString)

        // 获取总金额标签的宽度，总金额标签加上总金额的宽度便是总金额远古额占用的最大宽度
        val totalTitle = item.totalTitleText
        val totalTitleWidth = totalPaint.measureText(totalTitle)

        // Starts from the wider of the title and the whole total row; the loop below widens it to
        // the longest part label.
        var contentWidth = max(
                titlePaint.measureText(item.name),
                totalAmountWidth + totalTitleWidth
        )
        for (part in partList) {
            // The label is stored back on the part and reused when the rows are painted. The
            // format string gets name, count and the formatted value, in that order. Int and Long
            // values go through the integer formatter, Double and Float through the decimal one,
            // and any other Number is passed as is.
            part.label = when (val partValue = part.value) {
                is Double, is Float -> {
                    String.format(
                            data.itemTextFormat,
                            part.name, part.count,
                            NumberFormatter.formatDecimal(partValue.toDouble())
                    )
                }
                is Int, is Long  -> {
                    String.format(
                            data.itemTextFormat,
                            part.name, part.count,
                            NumberFormatter.formatInteger(partValue.toInt())

                    )
                }
                else -> {
                    String.format(
                            data.itemTextFormat,
                            part.name, part.count, partValue
                    )
                }
            }
            partPaint.measureText(part.label).also { partTextWidth ->
                if (partTextWidth > contentWidth) {
                    contentWidth = partTextWidth
                }
            }
        }
        // Shadow counts on both sides. For example, content 200, shadow 10 and paddings 12 and 12
        // give 244, cut down to the view width if that is narrower.
        var totalWidth =
            contentWidth + config.shadowSize * 2 + config.paddingLeft + config.paddingRight
        if (totalWidth > viewDrawRect.width()) {
            totalWidth = viewDrawRect.width().toFloat()
        }
        // Equals contentWidth unless the card was cut to the view width; the rows are laid out
        // against this value.
        val availableWidth = totalWidth - config.shadowSize * 2 - config.paddingLeft - config.paddingRight

        // 当没有显示总体的金额数值时，是否会超出内容宽度
        if (totalTitleWidth > availableWidth) {

        }

        // 部分清单占用的高度
        val partsHeight = partCount * (config.itemTextSize + config.itemTextPadding)
        // 标题高度
        val titleHeight = config.titleTextSize + config.titleToBottom
        // 总体文字高度
        val totalTextHeight = max(config.totalTitleTextSize, config.totalContentTextSize)
        // 内边距高度
        val paddingHeight = config.paddingTop + config.paddingBottom
        // 总高度
        val totalHeight = titleHeight + totalTextHeight + partsHeight + paddingHeight + config.shadowSize * 2

        // The card's top-left sits on the given point; its height sums the title row, the total
        // row, one itemTextSize plus itemTextPadding per part, padding, and shadow twice.
        var left = drawX
        var top = drawY
        var right = drawX + totalWidth
        var bottom = drawY + totalHeight

        // Both edges move left by the overflow, so the width is kept. For example, a right edge of
        // 520 in a view ending at 500 moves both edges 20 left.
        if (right > viewDrawRect.right) {
            left -= (right - viewDrawRect.right)
            right -= (right - viewDrawRect.right)
        }

        // Same shift upward when the card runs past the view's bottom.
        if (bottom > viewDrawRect.bottom) {
            top -= (bottom - viewDrawRect.bottom)
            bottom -= (bottom - viewDrawRect.bottom)
        }

        bounds.left = left
        bounds.right = right
        bounds.top = top
        bounds.bottom = bottom

        // The background covers the whole card, shadow included, and must be painted before the
        // text.
        shadowBackground.setBounds(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())
        shadowBackground.draw(canvas)

        left += config.shadowSize + config.paddingLeft
        top += config.shadowSize + config.paddingTop
        // After this point, text wider than the space left is clipped rather than spilling past
        // the card.
        contentWidth = availableWidth
        canvas.save()
        // Only the right edge really trims, since the clip bottom is the card's outer bottom; this
        // clip is undone by the restore at the end.
        canvas.clipRect(left, top, left + contentWidth, bottom)

        // 绘制标题
        TextPainter.drawTextVCentered(
                canvas, titlePaint, item.name,
                left, top,
                left + contentWidth, top + config.titleTextSize
        )

        // Uses the larger of the two text sizes, so the title and the amount center in one shared
        // row.
        val totalRowHeight = max(config.totalTitleTextSize, config.totalContentTextSize)
        // 移动准备绘制总
        top += config.titleTextSize + config.titleToBottom
        // 绘制总的标题
        TextPainter.drawTextVCentered(
                canvas, totalPaint, totalTitle,
                left, top,
                totalTitleWidth + left, top + totalRowHeight
        )

        // 绘制总的 总额数值
        TextPainter.drawTextVCentered(
                canvas, amountPaint, totalString,
                left + totalTitleWidth, top,
                left + contentWidth, top + totalRowHeight
        )

        // 移动 上的表格数值
        top += (totalRowHeight + config.itemTextPadding)
        // 开始绘制 各个部分的数据
        val textBoundHeight = config.itemTextSize + config.itemTextPadding
        // Each part takes itemTextSize of height plus itemTextPadding of gap, matching the height
        // counted when the card was sized.
        for (part in partList) {
            TextPainter.drawTextVCentered(
                    canvas, partPaint, part.label,
                    left, top,
                    left + contentWidth, top + config.itemTextSize
            )
            top += textBoundHeight
        }
        canvas.restore()
    }

    /**
     * Before the first draw, the empty RectF contains no point, so this returns false.
     */
    fun containsPoint(x: Float, y: Float) = bounds.contains(x, y)
}
