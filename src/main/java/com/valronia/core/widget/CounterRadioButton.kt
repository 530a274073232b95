/*
 * Draws a filled circular badge with centered text over the top-right of a radio button's top
 * compound drawable. The badge text, text size, colors, radius and offsets come from the
 * CounterRadioButton styleable attributes during construction, which also builds the two paints.
 * setCounterText replaces the text and invalidates the view. onDraw draws the normal button first.
 * Then, if the text is neither empty nor "0" and a top drawable exists, it places the circle using
 * the view width, the drawable's bounds width and the margins, and drawCounterText centers the
 * text inside the circle.
 */
package com.valronia.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.valronia.core.R

/**
 * 带图标并带有数字角标的radio button.
 * （1）如果仅使用Local资源作为图标，可以像普通的 AppCompatRadioButton 去设置图标 icon
 * （2）CounterRadioButton 上的角标是根据 Icon 的大小以及 marginLeft 和 marginTop 进行自动布局的
 */
class CounterRadioButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
) :
    AppCompatRadioButton(context, attrs) {
    /**
     * This is the default badge text. When attributes are present, the counterText attribute
     * replaces it, and an absent attribute gives an empty string, which hides the badge.
     */
    private var counterText = "1" // WARN: null判断

    private var counterTextSize = 12.0f

    private var counterNumTextColor = Color.WHITE

    private var counterBgColor = Color.parseColor("#FFF9382B")

    // 半径
    private var counterBgRadius = 20.0f

    // 在Icon之后的元素，因此增加左边距
    private var marginLeft = 0.0f

    /**
     * Offset of the badge's top edge from the view's top; marginLeft likewise shifts the badge to
     * the right of the icon's right edge.
     */
    private var marginTop = 0.0f

    private lateinit var counterBgPaint: Paint // WARN: null判断

    private lateinit var counterTextPaint: Paint // WARN: null判断

    /**
     * The paints are created on every path through initAttributes, so both lateinit fields are set
     * before the first onDraw.
     */
    init {
        initAttributes(context, attrs)
    }

    /**
     * With a null context or null attrs, the field defaults are kept. getDimension returns
     * attribute values in pixels, while the defaults 12 and 20 are used as raw pixel values.
     */
    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CounterRadioButton)

            val text: String? =
                typedArray.getString(R.styleable.CounterRadioButton_counterText)
            counterText = text ?: ""

            counterTextSize =
                typedArray.getDimension(R.styleable.CounterRadioButton_counterTextSize, counterTextSize)

            counterNumTextColor =
                typedArray.getColor(
                    R.styleable.CounterRadioButton_counterNumTextColor,
                    counterNumTextColor
                )

            counterBgColor =
                typedArray.getColor(R.styleable.CounterRadioButton_counterBgColor, counterBgColor)

            counterBgRadius =
                typedArray.getDimension(R.styleable.CounterRadioButton_counterBgRadius, counterBgRadius)

            marginLeft = typedArray.getDimension(
                R.styleable.CounterRadioButton_counterMarginLeft, marginLeft
            )

            marginTop = typedArray.getDimension(
                R.styleable.CounterRadioButton_counterMarginTop, marginTop
            )

            typedArray.recycle()
        }

        counterTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        counterTextPaint.color = counterNumTextColor
        counterTextPaint.textSize = counterTextSize

        // 默认开启抗锯齿
        counterBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        counterBgPaint.color = counterBgColor
    }

    /**
     * Set counter text
     *
     * @param text Counter text
     */
    fun setCounterText(text: String?) {
        // Null becomes an empty string, which hides the badge on the next draw.
        counterText = text ?: ""

        invalidate() // 重绘
    }

    /**
     * 在Icon的右上部分加入数字和数字的背景.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if ((counterText.isEmpty()) || (counterText == "0")) {
            return
        }

        /**
         * Here, we try to query the icon's size according to its compound drawables
         */
        val compoundDrawables = compoundDrawables
        // compoundDrawables is ordered left, top, right, bottom, so index 1 is the top drawable
        // that sizes the badge position.
        if (compoundDrawables.isEmpty() || compoundDrawables.size < 2) {
            return
        }

        val topDrawable = compoundDrawables[1]
        if (topDrawable != null) {
            val bounds = topDrawable.bounds
            val iconWidth = bounds.width().toFloat()

            // width/2: horizontal center of the button
            // iconWidth/2: right edge of the centered icon
            // lastly left margin
            // 圆饼的左边的位置
            val leftOfCircle = width / 2.0f + iconWidth / 2.0f + marginLeft - counterBgRadius
            // 圆饼的top的位置
            val topOfCircle = marginTop
            val bottomOfCircle = topOfCircle + 2.0f * counterBgRadius
            val heightDiameter = counterBgRadius * 2.0f
            // For example, with width 200, icon width 48, marginLeft 0 and radius 20, leftOfCircle
            // is 100 + 24 - 20 = 104 and the center x is 124. With no margin, the circle is
            // centered on the right edge of an icon centered in the view.
            val circleCenterX = leftOfCircle + counterBgRadius
            val circleCenterY = topOfCircle + counterBgRadius
            canvas?.drawCircle(
                circleCenterX, circleCenterY, counterBgRadius, counterBgPaint
            )

            // draw counter text in center
            drawCounterText(
                counterText, counterTextPaint, leftOfCircle, topOfCircle, bottomOfCircle, heightDiameter, canvas
            )
        }
    }

    /**
     * Centers the text in the square from (x, y) to (x + height, bottom). For example, with y 0,
     * bottom 40, font top -11 and font bottom 3, the baseline is (40 - 3 + 11) / 2 = 24, so the
     * glyph box spans 13 to 27 around the middle 20. baseX offsets by half the width left over
     * after the measured text.
     */
    private fun drawCounterText(
        text: String,
        paint: Paint,
        x: Float,
        y: Float,
        bottom: Float,
        height: Float,
        canvas: Canvas?,
    ) {
        // let the text center
        val fontMetrics = paint.fontMetricsInt
        // 文字基线
        // x,y表示矩形左上，文字基线的中心位置
        val baseline = (bottom + y - fontMetrics.bottom - fontMetrics.top) / 2.0f
        val baseX = x + (height - paint.measureText(text)) / 2.0f
        canvas?.drawText(text, baseX, baseline, paint)
    }
}
