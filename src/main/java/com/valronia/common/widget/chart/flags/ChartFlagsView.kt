/*
 * Draws one horizontal row of legend entries, each a filled circle in the item's color followed by
 * its title, centered between the view's left and right padding. XML attributes set sizes and
 * colors once, at construction. setData stores the list and asks for a redraw. onMeasure fixes the
 * height to the taller of the text size and the circle diameter, plus vertical padding, and lets
 * the width follow the parent. onDraw first measures every title to center the row, then walks the
 * items left to right, moving an x cursor past each circle, gap and title.
 */
package com.valronia.common.widget.chart.flags

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valronia.common.R
import com.valronia.common.widget.chart.ChartItem
import com.valronia.common.widget.chart.util.TextPainter
import kotlin.math.roundToInt

/*显示图标上的标识文字+圆圈用*/
class ChartFlagsView @JvmOverloads constructor(
    ctx: Context?,
    attrs: AttributeSet?
) : View(ctx, attrs)
{
    /**
     * Defaults are raw pixels; readAttributes replaces them with XML values, which getDimension
     * has already converted to pixels.
     */
    private var textSize = 12f
    private var textColor = Color.BLACK
    private var circleRadius = 5f
    private var circleTextPadding = 5f
    private var padding = 10f
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var items: ArrayList<ChartItem>? = null

    init{
        readAttributes(ctx, attrs)
    }

    /*读取属性*/
    private fun readAttributes(ctx: Context?, attrs: AttributeSet?){
        // With a null context, attribute reading is skipped and the defaults stay, but the paints
        // below are still configured.
        if(ctx != null){
            val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.ChartFlagsView)
            textSize =  typedArray.getDimension(R.styleable.ChartFlagsView_chart_flags_text_size,textSize)
            textColor = typedArray.getColor(R.styleable.ChartFlagsView_chart_flags_text_color,textColor)
            circleRadius = typedArray.getDimension(R.styleable.ChartFlagsView_chart_flags_circle_radius,circleRadius)
            circleTextPadding = typedArray.getDimension(R.styleable.ChartFlagsView_chart_flags_circle_text_padding,circleTextPadding)
            padding = typedArray.getDimension(R.styleable.ChartFlagsView_chart_flags_padding,padding)
            typedArray.recycle()
        }
        circlePaint.style = Paint.Style.FILL
        textPaint.textSize = this.textSize
        textPaint.color = this.textColor
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced EXACTLY. For example, textSize 12, radius 5 and padding 10 top and
        // bottom give max(12, 10) + 20 = 32 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((getTextCircleMaxSize() + paddingTop + paddingBottom).roundToInt(), MeasureSpec.EXACTLY))
    }

    /*得到字体大小和圆圈直径的最大值*/
    private fun getTextCircleMaxSize(): Float {
        return if(textSize > circleRadius * 2)textSize else circleRadius * 2
    }

    fun setData(list: ArrayList<ChartItem>){
        this.items = list
        // postInvalidate may be called from any thread. The list is kept by reference, so later
        // changes to it show on the next draw.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(items == null){
            return
        }
        val items = this.items!!
        if(canvas == null || items.isEmpty())return
        //控件可用宽度
        val w = width - paddingLeft - paddingRight
        val count = items.size
        //所有文字的总宽度
        var textWidthSum = 0f
        for (item in items) {
            textWidthSum += textPaint.measureText(item.title)
        }
        //圆圈、间距和文字所需的总宽度
        val allNeed = count * circleRadius * 2 + (count - 1) * padding + count * circleTextPadding + textWidthSum
        //内容水平居中后的起始x坐标
        var start = (w - allNeed) / 2f + paddingLeft
        val y = paddingTop.toFloat()
        for (item in items) {
            // These items draw no circle or title, and the cursor does not advance for them.
            if (item.onlyDrawColor){
                continue
            }
            circlePaint.color = item.color
            val circleX = start + circleRadius
            // Centers the circle in the band of height getTextCircleMaxSize(). With textSize 20
            // and radius 5 the offset is (20 - 10) / 2 = 5, so circleY = y + 10.
            val circleY = y + circleRadius + (getTextCircleMaxSize() - circleRadius * 2) / 2
            canvas.drawCircle(circleX, circleY, circleRadius, circlePaint)
            start += circleRadius * 2 + circleTextPadding

            val textWidth = textPaint.measureText(item.title)
            // The box is exactly the title's width, so only the vertical centering changes the
            // position.
            TextPainter.drawTextCentered(
                    canvas,
                    textPaint,
                    item.title,
                    start,
                    y,
                    start + textWidth,
                    y + getTextCircleMaxSize()
            )
            start += textWidth
            start += padding
        }
    }
}
