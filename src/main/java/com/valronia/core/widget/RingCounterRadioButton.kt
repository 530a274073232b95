/*
 * Draws a rounded counter badge over the top-right corner of a radio button's top icon, with an
 * optional stroked ring around it. Styled attributes are read once at construction and set into
 * three Paint objects. After that, setCounterText changes only the text and asks for a redraw.
 * onDraw places the badge from the view width and the top icon's bounds, fills it, centres the
 * text in it, then strokes the ring. An empty or "0" text hides the badge.
 */
package com.valronia.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton

import com.valronia.core.R

/**
 * 底部导航按钮，绘制一个数量的圆环
 */
class RingCounterRadioButton(context: Context?, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {
    private lateinit var mCounterTextPaint: Paint
    private lateinit var mCounterBgPaint: Paint
    private lateinit var mRingPaint: Paint
    private var counterText = "1" // 需要展示的数字
    private var counterTextSize = 12f // 文字大小
    private var counterTextColor = Color.WHITE // 字体颜色
    private var counterBgColor = Color.parseColor("#FFF9382B") // 背景颜色
    /**
     * Half the badge height and also its corner radius, so a single character gives a circle.
     */
    private var radius = 20f // 圆圈数字背景半径
    private var marginLeft = 0f // 数字背景相对图标左边距
    private var marginTop = 0f // 数字背景相对图标上边距
    private var ringColor = Color.WHITE // 环形背景颜色
    private var ringSize = 0f // 环形宽度
    private val counterBgRect = RectF()
    private val ringRect = RectF()


    init {
        readAttributes(context, attrs)
    }

    // 读取自定义属性
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.RingCounterRadioButton)
            // With attributes present, a missing rcrbText yields "" and hides the badge; the "1"
            // default survives only when context or attrs is null.
            counterText = ta.getString(R.styleable.RingCounterRadioButton_rcrbText) ?: ""
            counterTextSize = ta.getDimension(R.styleable.RingCounterRadioButton_rcrbTextSize, counterTextSize)
            counterTextColor = ta.getColor(R.styleable.RingCounterRadioButton_rcrbTextColor, counterTextColor)
            counterBgColor = ta.getColor(R.styleable.RingCounterRadioButton_rcrbBgColor, counterBgColor)
            radius = ta.getDimension(R.styleable.RingCounterRadioButton_rcrbRadius, radius)
            marginLeft = ta.getDimension(R.styleable.RingCounterRadioButton_rcrbMarginLeft, marginLeft)
            marginTop = ta.getDimension(R.styleable.RingCounterRadioButton_rcrbMarginTop, marginTop)
            ringColor = ta.getColor(R.styleable.RingCounterRadioButton_rcrbRingColor, ringColor)
            ringSize = ta.getDimension(R.styleable.RingCounterRadioButton_rcrbRingSize, ringSize)
            ta.recycle()
        }
        // The paints are built outside the null check so the lateinit fields are always set before
        // the first onDraw, even without XML attributes.
        mCounterTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mCounterTextPaint.color = counterTextColor
        mCounterTextPaint.textSize = counterTextSize
        mCounterBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mCounterBgPaint.style = Paint.Style.FILL
        mCounterBgPaint.color = counterBgColor
        mRingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mRingPaint.color = ringColor
        mRingPaint.style = Paint.Style.STROKE
        mRingPaint.strokeWidth = ringSize
    }

    fun setCounterText(text: String?) {
        counterText = text ?: ""
        // 重绘
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only exact "" or "0" hide the badge; "00" or " " still draw.
        if (counterText.isEmpty() || counterText == "0") return
        val compoundDrawable = compoundDrawables
        if (compoundDrawable.size < 2) return
        // Index 1 of compoundDrawables is the top drawable; without one, nothing is drawn.
        val iconDrawable = compoundDrawable[1] // 顶部图标
        iconDrawable?.let {
            val iconWidth = it.bounds.width()
            // Example: width 200, icon 48, marginLeft 0, radius 20 gives bgLeft = 100 + 24 - 20 =
            // 104, so the circle's centre sits on the icon's right edge at x = 124.
            val bgLeft = width / 2f + iconWidth / 2f + marginLeft - radius
            val bgTop = marginTop
            val bgRight = bgLeft + if (counterText.length == 1) {
                radius * 2 // 单个字符时宽度为直径
            } else {
                // The first character is treated as fitting inside the diameter, so "12" widens
                // the badge by the measured width of "2" only.
                radius * 2 + mCounterTextPaint.measureText(counterText.substring(1))
            }
            val bgBottom = bgTop + radius * 2
            counterBgRect[bgLeft, bgTop, bgRight] = bgBottom
            canvas?.drawRoundRect(counterBgRect, radius, radius, mCounterBgPaint)
            drawCounterText(counterText, mCounterTextPaint, bgLeft, bgTop, bgBottom, bgRight - bgLeft, canvas)
            // 环形背景绘制
            if (ringSize > 0) {
                // The rect is grown by half the stroke on every side so the stroke, centred on
                // that outline, has its inner edge at the badge edge. With ringSize 4, the rect
                // grows by 2 per side and the corners use radius 24.
                val ringHafWidth = ringSize / 2
                val ringRadius = radius + ringSize
                ringRect.set(bgLeft - ringHafWidth, bgTop - ringHafWidth, bgRight + ringHafWidth, bgBottom + ringHafWidth)
                canvas?.drawRoundRect(ringRect, ringRadius, ringRadius, mRingPaint)
            }
        }
    }

    // 文字高度的测量中心：(fontMetrics.top + fontMetrics.bottom) / 2
    private fun drawCounterText(text: String, paint: Paint, bgLeft: Float, bgTop: Float, bgBottom: Float, bgWidth: Float, canvas: Canvas?) {
        // Subtracting (top + bottom) / 2 from the badge's vertical centre puts the glyph box's
        // middle there. Example: bgTop 0, bgBottom 40, top -12, bottom 3 gives a baseline of (40 +
        // 9) / 2 = 24.
        val baseLine = (bgBottom + bgTop - paint.fontMetricsInt.bottom - paint.fontMetricsInt.top) / 2
        val bgCenterX = bgLeft + (bgWidth - paint.measureText(text)) / 2
        canvas?.drawText(text, bgCenterX, baseLine, paint)
    }
}
