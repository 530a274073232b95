package com.valronia.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valronia.core.R

/**
 * 计数环图标
 */
class RingCounterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): AppCompatImageView(context, attrs) {

    //文本
    private var counterText = "1"

    //文字大小，默认12
    private var textSize: Float = 12f

    //文本颜色，默认白色
    private var textColor = Color.WHITE

    //计数背景颜色 #FFF9382B
    private var bgColor = Color.parseColor("#FFF9382B")

    //文本圆角 默认20
    private var radius: Float = 20f

    //文字画笔
    private lateinit var counterTextPaint: Paint

    //文字背景圆角矩形画笔
    private lateinit var counterBgPaint: Paint

    //圆环颜色，默认白色
    private var ringColor = Color.WHITE

    //圆环大小，默认0
    private var ringSize: Float = 0f

    //环形画笔
    private lateinit var ringPaint: Paint

    /**
     * Offset added to the drawable's right edge. The center of the badge's left rounded end sits
     * at that point.
     */
    private var marginLeft: Float = 0f

    /**
     * Distance from the view's top to the badge's top.
     */
    private var marginTop: Float = 0f

    init {
        readAttributes(context, attrs)
    }

    /**
     * When attributes are present, a missing text attribute yields an empty string, which hides
     * the badge. The default "1" survives only when no attributes are passed.
     */
    private fun readAttributes(context: Context?, attributeSet: AttributeSet?) {
        if (context != null && attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RingCounterImageView)
            counterText = typedArray.getString(R.styleable.RingCounterImageView_rcivText) ?:""
            textSize = typedArray.getDimension(R.styleable.RingCounterImageView_rcivTextSize, textSize)
            textColor = typedArray.getColor(R.styleable.RingCounterImageView_rcivTextColor, textColor)
            bgColor = typedArray.getColor(R.styleable.RingCounterImageView_rcivBgColor, bgColor)
            radius = typedArray.getDimension(R.styleable.RingCounterImageView_rcivRadius, radius)
            marginLeft = typedArray.getDimension(R.styleable.RingCounterImageView_rcivMarginLeft, marginLeft)
            marginTop = typedArray.getDimension(R.styleable.RingCounterImageView_rcivMarginTop, marginTop)

            ringColor = typedArray.getColor(R.styleable.RingCounterImageView_rcivRingColor, ringColor)
            ringSize = typedArray.getDimension(R.styleable.RingCounterImageView_rcivRingSize, ringSize)
            typedArray.recycle()
        }

        // The paints are built after the attributes are read, so they capture the final values.
        // Nothing rebuilds them later.
        counterTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = this@RingCounterImageView.textSize
        }
        counterBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = bgColor
        }
        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ringColor
            style = Paint.Style.STROKE
            strokeWidth = ringSize
        }
    }


    /**
     * Null becomes an empty string, which hides the badge. invalidate schedules a redraw with the
     * new text.
     */
    fun setCounterText(text: String?) {
        counterText = text ?:""
        invalidate()
    }

    /**
     * Both rectangles are reused on every draw, so onDraw allocates nothing.
     */
    private val counterRect = RectF()

    private val ringRect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The badge is skipped for empty text, for exactly "0" (but not "00"), and when no
        // drawable is set.
        if (counterText.isNotEmpty() && "0" != counterText) {
            val drawable = drawable ?:return
            val drawableWidth = drawable.bounds.width()
            // The view's horizontal center plus half the drawable's bounds width: a 100 px view
            // with a 40 px drawable gives 70.
            val cx = width /2f + drawableWidth/2f
            val left = cx + marginLeft
            val top = marginTop
            // From here width means the badge width, shadowing the view width used above. One
            // character gives a circle of 2r. Longer text adds the width of every character after
            // the first, e.g. radius 20 and "12", with "2" measuring 14, gives 54.
            val width: Float = if (counterText.length == 1) {
                2 * radius
            } else {
                val textWidth = counterTextPaint.measureText(counterText.substring(1))
                2 * radius + textWidth
            }
            val leftcx = left - radius

            val bottom = top + radius * 2
            val right = leftcx + width

            counterRect.set(leftcx, top, right, bottom)
            canvas?.drawRoundRect(counterRect, radius, radius, counterBgPaint)
            drawCenteredText(counterText, counterTextPaint, leftcx, top, bottom, width, canvas)
            // A stroke is centered on its path, so the ring is inset by half the stroke to stay
            // inside the badge: ringSize 4 insets 2 on each side.
            if (ringSize > 0) {
                val expandDistance: Float = ringSize/2f
                ringRect.set(leftcx + expandDistance, top + expandDistance, right - expandDistance, bottom - expandDistance)
                canvas?.drawRoundRect(ringRect, radius, radius, ringPaint)
            }
        }
    }

    private fun drawCenteredText(text: String, textPaint: Paint, left: Float, top: Float, bottom: Float, width: Float, canvas: Canvas?) {
        // The baseline centers the font's top-to-bottom box between top and bottom. With top 0,
        // bottom 40, metrics top -30 and metrics bottom 8, it is 31, so the box spans 1 to 39.
        val fontMetrics = textPaint.fontMetricsInt
        //计算baseline
        val baseline = (bottom + top - fontMetrics.bottom - fontMetrics.top) / 2f
        // Centers the measured text horizontally within the badge width.
        val cx = left + (width-textPaint.measureText(text)) / 2f
        canvas?.drawText(text, cx, baseline, textPaint)
    }
}
