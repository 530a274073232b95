/*
 * Draws a horizontal stacked-bar chart in which each item is a row of coloured segments laid along
 * a value axis. Item names sit in a left column and scale numbers sit under the axis. Construction
 * reads XML attributes into paints and builds the popup drawer through HistogramInfoBuilder.
 * setData computes the scale labels and label widths, then requestLayout leads to onMeasure, which
 * fixes the height from the item count and positions the axes and tap rectangles. onDraw paints
 * axes, scale labels, strips and, while a row is selected, the popup. dispatchTouchEvent turns a
 * down/up pair inside one row into a selection and a listener callback, and handleInfoTouch lets a
 * host dismiss the popup on outside touches.
 */
package com.valronia.common.widget.chart.histogram.horizontal2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valronia.common.R
import com.valronia.common.widget.chart.util.NumberFormatter
import com.valronia.common.widget.chart.util.TextPainter
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

class HorizontalHistogramView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * This is the popup drawer, assigned once at the end of parseInfoAttributes during init.
     */
    private var info: HorizontalHistogramDrawer? = null
    /**
     * This is the widest truncated item label, which fixes the width of the label column.
     * computeScale only ever raises it, so it never shrinks across setData calls.
     */
    private var maxLabelWidth = 0f
    private var lastLabelWidth = 0f
    /**
     * This is the raw value at the last scale label (label times 10000); segment lengths are value
     * / maxValue of the usable axis width.
     */
    private var maxValue = 0f
    private var selectedItem: HorizontalHistogramItem? = null
    /**
     * selected decides whether onDraw paints the popup, and selectedItem, selectedX and selectedY
     * hold the last tapped row and the up position.
     */
    private var selected: Boolean = false
    private var itemClickListener: OnItemClickListener? = null
    private var data: HorizontalHistogramData? = null
    private var chartToLeft = 0f
    private var chartToRight = 0f
    private var chartToTop = 0f
    private var chartToBottom = 0f
    private var xAxisScaleTextColor = Color.BLACK
    private var xAxisScaleTextSize: Float = 12f
    private var xAxisScaleTextPadding: Float = 10f
    private var xAxisScaleLineWidth: Float = 1f
    private var xAxisScaleLineHeight: Float = 10f
    private var xAxisScaleLineColor = Color.BLACK
    private var xAxisLineSize: Float = 1f
    private var xAxisLineColor = Color.BLACK
    private var yAxisScaleTextColor = Color.BLACK
    private var yAxisScaleTextSize: Float = 12f
    private var yAxisScaleTextPadding: Float = 10f
    /**
     * This is the limit handed to NumberFormatter.truncate for item names before they are measured
     * and drawn.
     */
    private var yAxisScaleTextMaxCount = 4
    private var yAxisLineSize: Float = 1f
    private var yAxisLineColor = Color.BLACK
    /**
     * This is used as the stroke width of stripPaint, so each bar is this thick. A row occupies
     * stripHeight + 2 * stripPadding vertically.
     */
    private var stripHeight: Float = 10f
    private var stripPadding: Float = 10f
    /**
     * This is the gap left between adjacent segments of one bar; the first and last segments each
     * give up only half of it.
     */
    private var stripPartDivider: Float = 1f
    /**
     * Holds xAxisCount + 1 scale numbers, from 0 up to the top of the scale, in units of 10000.
     */
    private var xLabels: ArrayList<String> = arrayListOf()
    private val xAxisTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val xAxisLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val xAxisScaleLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valueTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val yAxisLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val xAxisStart = PointF()
    private val xAxisEnd = PointF()
    private val yAxisStart = PointF()
    private val yAxisEnd = PointF()
    private var labelRect = RectF()
    /**
     * These are the tap rectangles, one per item in item order; index 0 is the bottom row,
     * matching the order drawStrips paints in.
     */
    private val stripRects = arrayListOf<RectF>()
    private val chartRect = Rect()
    /**
     * A value of -1 means no ACTION_DOWN is pending.
     */
    private var downX = -1f
    private var downY = -1f
    private var selectedX = -1f
    private var selectedY = -1f

    init {
        parseAttributes(context, attrs)
    }

    /**
     * Each getX call uses the field's current value as its fallback, so a missing attribute keeps
     * the initializer. The paints are set up after reading because they must receive the final
     * sizes and colours. When context is null, the paints still get the initial values.
     */
    private fun parseAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let {
            val a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.HorizontalHistogramView2
            )
            xAxisScaleTextColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_scale_text_color,
                    xAxisScaleTextColor
            )
            xAxisScaleTextSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_scale_text_size,
                    xAxisScaleTextSize
            )
            xAxisScaleTextPadding = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_scale_text_padding,
                    xAxisScaleTextPadding
            )
            xAxisScaleLineWidth = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_scale_line_width,
                    xAxisScaleLineWidth
            )
            xAxisScaleLineHeight = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_scale_line_height,
                    xAxisScaleLineHeight
            )
            xAxisScaleLineColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_scale_line_color,
                    xAxisScaleLineColor
            )
            xAxisLineSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_line_size,
                    xAxisLineSize
            )
            xAxisLineColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_chart_x_axis_line_color,
                    xAxisLineColor
            )
            yAxisScaleTextColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_chart_y_axis_scale_text_color,
                    yAxisScaleTextColor
            )
            yAxisScaleTextSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_y_axis_scale_text_size,
                    yAxisScaleTextSize
            )
            yAxisScaleTextPadding = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_y_axis_scale_text_padding,
                    yAxisScaleTextPadding
            )
            yAxisScaleTextMaxCount = a.getInt(
                    R.styleable.HorizontalHistogramView2_histogram_chart_y_axis_scale_text_max_count,
                    yAxisScaleTextMaxCount
            )
            yAxisLineSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_y_axis_line_size,
                    yAxisLineSize
            )
            yAxisLineColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_chart_y_axis_line_color,
                    yAxisLineColor
            )
            stripHeight = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_strip_height,
                    stripHeight
            )
            stripPadding = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_strip_padding,
                    stripPadding
            )
            stripPartDivider = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_strip_part_divider,
                    stripPartDivider
            )
            chartToLeft = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_to_left,
                    chartToLeft
            )
            chartToRight = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_to_right,
                    chartToRight
            )
            chartToTop = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_to_top,
                    chartToTop
            )
            chartToBottom = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_chart_to_bottom,
                    chartToBottom
            )
            // A TypedArray must be recycled once read, before parseInfoAttributes obtains a second
            // one for the same styleable.
            a.recycle()
        }
        setupTextPaint(xAxisTextPaint, xAxisScaleTextSize, xAxisScaleTextColor)
        setupTextPaint(valueTextPaint, yAxisScaleTextSize, yAxisScaleTextColor)
        // The stroke width equals stripHeight, so one drawLine along a row's centre line paints
        // the whole bar. The black colour is replaced per segment in drawStrips.
        setupStrokePaint(stripPaint, stripHeight, Color.BLACK)
        setupStrokePaint(xAxisLinePaint, xAxisLineSize, xAxisLineColor)
        setupStrokePaint(xAxisScaleLinePaint, xAxisScaleLineWidth, xAxisScaleLineColor)
        setupStrokePaint(yAxisLinePaint, yAxisLineSize, yAxisLineColor)
        parseInfoAttributes(context, attrs)
    }

    /**
     * Reads the popup settings into locals seeded with defaults and feeds them all to the builder.
     * Size attributes that are missing fall back to defaultPadding (36), titleToBottom falls back
     * to 24, and itemTextPadding falls back to 12.
     */
    private fun parseInfoAttributes(context: Context?, attrs: AttributeSet?) {
        var paddingLeft = defaultPadding
        var paddingTop = defaultPadding
        var paddingRight = defaultPadding
        var paddingBottom = defaultPadding
        var contentBgColor = 0xffffffff.toInt()
        var titleTextSize = defaultPadding
        var titleTextBold = true
        var titleTextColor = 0xff000000.toInt()
        var titleToBottom = 24f
        var itemTextSize = defaultPadding
        var itemTextBold = true
        var itemTextPadding = 12f
        var itemTextColor = 0xffffffff.toInt()
        var rectRadius:Int = 6
        var shadowSize:Int = 24
        var totalTitleTextSize = defaultPadding
        var totalTitleTextColor = 0xffffffff.toInt()
        var totalTitleTextBold = false
        var totalContentTextSize = defaultPadding
        var totalContentTextColor = 0xffffffff.toInt()
        var totalContentTextBold = false

        context?.let {
            val a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.HorizontalHistogramView2
            )
            paddingLeft = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_padding_left,
                    defaultPadding
            )
            paddingTop = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_padding_top,
                    defaultPadding
            )
            paddingRight = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_padding_right,
                    defaultPadding
            )
            paddingBottom = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_padding_bottom,
                    defaultPadding
            )
            contentBgColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_info_content_bg_color,
                    contentBgColor
            )
            titleTextSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_title_text_size,
                    defaultPadding
            )
            titleTextBold = a.getBoolean(
                    R.styleable.HorizontalHistogramView2_histogram_info_title_text_bold,
                    titleTextBold
            )
            titleTextColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_info_title_text_color,
                    titleTextColor
            )
            titleToBottom = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_title_text_to_bottom,
                    titleToBottom
            )

            itemTextSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_item_text_size,
                    defaultPadding
            )
            itemTextBold = a.getBoolean(
                    R.styleable.HorizontalHistogramView2_histogram_info_item_text_bold,
                    itemTextBold
            )
            itemTextPadding = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_item_text_padding,
                    itemTextPadding
            )
            itemTextColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_info_item_text_color,
                    itemTextColor
            )

            // getDimensionPixelOffset truncates to whole pixels, which matches the Int fields in
            // the builder.
            rectRadius = a.getDimensionPixelOffset(
                    R.styleable.HorizontalHistogramView2_histogram_info_rect_radius,
                    rectRadius
            )
            shadowSize = a.getDimensionPixelOffset(
                    R.styleable.HorizontalHistogramView2_histogram_info_shadow_size,
                    shadowSize
            )
            totalTitleTextSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_total_title_text_size,
                    defaultPadding
            )
            totalTitleTextColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_info_total_title_text_color,
                    totalTitleTextColor
            )
            totalTitleTextBold = a.getBoolean(
                    R.styleable.HorizontalHistogramView2_histogram_info_total_title_text_bold,
                    totalTitleTextBold
            )

            totalContentTextSize = a.getDimension(
                    R.styleable.HorizontalHistogramView2_histogram_info_total_content_text_size,
                    defaultPadding
            )
            totalContentTextColor = a.getColor(
                    R.styleable.HorizontalHistogramView2_histogram_info_total_content_text_color,
                    totalContentTextColor
            )
            totalContentTextBold = a.getBoolean(
                    R.styleable.HorizontalHistogramView2_histogram_info_total_content_text_bold,
                    totalContentTextBold
            )
            a.recycle()
        }
        // This runs only from init, so changing attributes later does not rebuild the drawer.
        info = HistogramInfoBuilder()
                .setPaddingLeft(paddingLeft)
                .setPaddingRight(paddingRight)
                .setPaddingTop(paddingTop)
                .setPaddingBottom(paddingBottom)
                .setContentBgColor(contentBgColor)
                .setTitleTextSize(titleTextSize)
                .setTitleTextBold(titleTextBold)
                .setTitleTextColor(titleTextColor)
                .setTitleToBottom(titleToBottom)
                .setItemTextSize(itemTextSize)
                .setItemTextColor(itemTextColor)
                .setItemTextPadding(itemTextPadding)
                .setItemTextBold(itemTextBold)
                .setRectRadius(rectRadius)
                .setShadowSize(shadowSize)
                .setTotalTitleTextSize(totalTitleTextSize)
                .setTotalTitleTextBold(totalTitleTextBold)
                .setTotalTitleTextColor(totalTitleTextColor)
                .setTotalContentTextSize(totalContentTextSize)
                .setTotalContentTextBold(totalContentTextBold)
                .setTotalContentTextColor(totalContentTextColor)
                .build()
    }

    private fun setupStrokePaint(paint: Paint, strokeWidth: Float, color: Int) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
    }

    private fun setupTextPaint(paint: Paint, textSize: Float, textColor: Int) {
        paint.textSize = textSize
        paint.color = textColor
    }

    /**
     * computeScale must run before requestLayout, because onMeasure's layoutAxes reads
     * maxLabelWidth. Null or empty data skips the scale step, and onDraw then returns without
     * drawing.
     */
    fun setData(data: HorizontalHistogramData?) {
        this.data = data
        computeScale(data)
        requestLayout()
        postInvalidate()
    }

    fun hasData() = data?.items?.isNotEmpty() ?: false

    /**
     * Scales the axis in units of 10000, with the step chosen by magnitude. For example, a largest
     * absolute total of 234567 becomes ceil(23.4567) = 24, which gives a step of 5 and rounds up
     * to 25. With xAxisCount 5, the labels are 0, 5, 10, 15, 20 and 25, and maxValue is 250000.
     * The guards return early on null data, no items or an xAxisCount of zero or less, leaving the
     * earlier labels in place.
     */
    private fun computeScale(data: HorizontalHistogramData?) {
        data ?: return
        data.items.isNotEmpty() || return
        data.xAxisCount > 0 || return
        val xAxisCount: Int = data.xAxisCount
        var maxTotalValue = 0.0
        for (item in data.items) {
            val totalValue = item.getTotal()
            if (totalValue.toString().indexOf(".") < 0) { // 判断小数点
                if (maxTotalValue < abs(totalValue)) {
                    maxTotalValue = abs(totalValue)
                }
            } else {
                if (maxTotalValue < abs(totalValue))
                    maxTotalValue = abs(totalValue)
            }
            // The label is measured with valueTextPaint, the same paint drawStrips draws it with,
            // so the column width matches the drawn text.
            item.label = NumberFormatter.truncate(item.name, yAxisScaleTextMaxCount)
            val itemLabelWidth = valueTextPaint.measureText(item.label)
            if (itemLabelWidth > maxLabelWidth){
                maxLabelWidth = itemLabelWidth
            }
        }
        // From here on, maxTotalValue counts units of 10000 and is rounded up to a whole number.
        maxTotalValue = maxTotalValue / 10000
        maxTotalValue = ceil(maxTotalValue).toInt().toDouble()
        // The step depends on the ceiling: below 10 it is 2, below 100 it is 5, below 1000 it is
        // 50, and otherwise it is 500. A ceiling of 7 gives 2, 24 gives 5 and 350 gives 50.
        var loop = if (maxTotalValue.toInt() < 10) 2 else {
            if (maxTotalValue < 100) 5 else if (maxTotalValue < 1000) 50 else 500
        }
        // 最大刻度至少为 10，否则按步长向上取整
        maxTotalValue = if (maxTotalValue <= 10) 10.0 else {
            // Rounds up to the next multiple of the step: 352 with a step of 50 leaves 2 over and
            // becomes 400; an exact multiple stays as it is.
            if (maxTotalValue % loop > 0) {
                maxTotalValue + (loop - maxTotalValue % loop)
            } else maxTotalValue
        }

        // The variable is reused as the per-label increment, using integer division. A top of 10
        // with xAxisCount 20 yields 0, which makes every label "0" and maxValue 0.
        loop = (maxTotalValue / xAxisCount).toInt()
        xLabels.clear()
        // The range is inclusive, so there are xAxisCount + 1 labels and the last one (i ==
        // xAxisCount) sets maxValue.
        for (i in 0..xAxisCount) {
            val value = (i * loop).toString()
            xLabels.add(value)
            if (i == xAxisCount) {
                lastLabelWidth = xAxisTextPaint.measureText(value)
                maxValue = (i * loop * 10000).toFloat()
            }
        }
    }

    /**
     * With items, the height is forced to EXACTLY and the parent's height spec is ignored. The
     * height is padding + chartToTop + chartToBottom + itemCount * (stripHeight + 2 *
     * stripPadding); with zero padding, 3 items, stripHeight 10 and stripPadding 10, that gives
     * 90. The width always comes from the parent. layoutAxes runs after super.onMeasure because it
     * reads measuredWidth.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val items = data?.items
        if (items != null && items.size > 0) {
            val itemCount = items.size
            val height =
                (paddingTop + paddingBottom + (chartToTop + chartToBottom) + itemCount * (stripHeight + stripPadding * 2))
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(ceil(height.toDouble()).toFloat().roundToInt(), MeasureSpec.EXACTLY)
                )
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        layoutAxes()
    }

    /**
     * The label column starts at paddingLeft + chartToLeft and is maxLabelWidth wide, and the y
     * axis sits yAxisScaleTextPadding to its right. The x axis lies at the bottom of the last row,
     * and each axis is shifted by half the other's line width. Both axes share one origin, and the
     * y axis rises to paddingTop + chartToTop.
     */
    private fun layoutAxes() {
        labelRect.left = paddingLeft + chartToLeft
        labelRect.right = labelRect.left + maxLabelWidth
        xAxisStart.x = labelRect.right + yAxisScaleTextPadding - yAxisLineSize / 2f
        xAxisStart.y =
                paddingTop + chartToTop + (data?.items?.size ?: 0) * (stripHeight + stripPadding * 2) - xAxisLineSize / 2f
        xAxisEnd.x = measuredWidth - paddingRight - chartToRight
        xAxisEnd.y = xAxisStart.y
        yAxisStart.x = xAxisStart.x
        yAxisStart.y = xAxisStart.y
        yAxisEnd.x = yAxisStart.x
        yAxisEnd.y = chartToTop + paddingTop
        layoutStrips()
    }

    /**
     * Tap rectangles span from the label column to the right edge and start around the bottom
     * row's centre, moving up one row pitch at a time. Each rectangle is stripHeight + 3 *
     * stripPadding tall, while the pitch is stripHeight + 2 * stripPadding. With 10 and 10 that is
     * 40 against 30, so neighbours overlap by stripPadding, and handleItemClick takes the lower
     * one.
     */
    private fun layoutStrips() {
        val data = data ?: return
        val itemCount = data.items.size
        if (itemCount == 0) return
        stripRects.clear()
        val singleWidth = (xAxisEnd.x - xAxisStart.x)
        var top = xAxisStart.y - stripPadding - stripHeight / 2f
        var left = paddingLeft + chartToLeft
        var right = measuredWidth - paddingRight - chartToRight
        val halfStripSpace = stripPadding / 2f + stripHeight / 2f
        // 点击区域从底部的条开始向上排列
        for (i in 0 until itemCount) {
            val r = RectF()
            r.left = left
            r.right = right
            r.top = top - halfStripSpace - stripPadding
            r.bottom = top + halfStripSpace + stripPadding
            top = top - stripPadding * 2 - stripHeight
            stripRects.add(r)
        }
    }

    /**
     * The early returns repeat computeScale's guards, so xLabels and maxValue belong to the
     * current data. The name maxVal actually holds xAxisCount. The popup is drawn last, above the
     * strips, and only after a tap has stored a position and item.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val data = data
        if (canvas == null || data == null) return
        val items = data.items
        val maxVal = data.xAxisCount
        if (items.isEmpty() || maxVal <= 0) return

        drawAxisLines(canvas, maxVal)
        drawXLabels(canvas, maxVal)
        drawStrips(canvas, items)

        if (selected) {
            val item = selectedItem
            if (selectedX >= 0 && selectedY >= 0 && item != null) {
                // chartRect is rebuilt from the view size on each draw and handed to the drawer
                // together with the tap point.
                chartRect.left = paddingLeft
                chartRect.top = paddingTop
                chartRect.right = width - paddingRight - paddingLeft
                chartRect.bottom = height - paddingBottom - paddingTop
                info?.draw(canvas, data, item, selectedX, selectedY, chartRect)
            }
        }

    }

    private fun drawAxisLines(canvas: Canvas, maxVal: Int) {
        canvas.drawLine(xAxisStart.x, xAxisStart.y, xAxisEnd.x, xAxisEnd.y, xAxisLinePaint)
        canvas.drawLine(yAxisStart.x, yAxisStart.y, yAxisEnd.x, yAxisEnd.y, yAxisLinePaint)
    }

    /**
     * Labels are spaced at axis width / (xAxisCount + 1), which leaves one spacing free at the
     * right end. With a width of 600 and a count of 5, the labels sit 100 apart at 0 to 500. Each
     * label is centred on its x position, and ticks rise from the axis for every label except the
     * first, which sits on the y axis.
     */
    private fun drawXLabels(canvas: Canvas, xAxisCount: Int) {
        val labels = xLabels
        val labelCount = labels.size
        if (labelCount == 0) return
        val width = xAxisEnd.x - xAxisStart.x
        val singleWidth = width / (xAxisCount + 1)
        var nextX = xAxisStart.x
        var top = xAxisStart.y + xAxisScaleTextPadding
        var bottom = top + xAxisScaleTextSize
        for (i in 0 until labelCount) {
            val label = labels[i]
            val textWidth = xAxisTextPaint.measureText(label)
            val halfTextWidth = textWidth / 2
            TextPainter.drawTextVCentered(canvas, xAxisTextPaint, label, nextX - halfTextWidth, top, nextX + halfTextWidth, bottom)
            if (i > 0) canvas.drawLine(nextX, xAxisStart.y, nextX, xAxisStart.y - xAxisScaleLineHeight, xAxisScaleLinePaint)
            nextX += singleWidth
        }
        // The selected text is right-aligned at the axis end, in the same text band as the scale
        // labels, filling the spacing left free after the last label.
        val selectedText = data?.selectedText
        if (!selectedText.isNullOrEmpty()) {
            val textWidth = xAxisTextPaint.measureText(selectedText)
            val left = xAxisEnd.x - textWidth
            val right = xAxisEnd.x
            TextPainter.drawTextVCentered(canvas, xAxisTextPaint, selectedText, left, top, right, bottom)
        }
    }

    /**
     * The usable width is axisWidth * (labelCount - 1) / labelCount, the position of the last
     * scale label, so a value equal to maxValue ends on the last tick. Rows are drawn from the
     * bottom up, and each label is right-aligned in the label column, centred on the bar in a band
     * max(stripHeight, text size) tall.
     */
    private fun drawStrips(canvas: Canvas, items: List<HorizontalHistogramItem>) {
        val labelCount = xLabels.size
        if (labelCount <= 1) return
        val width = (xAxisEnd.x - xAxisStart.x) * (labelCount - 1) / labelCount
        var top = yAxisStart.y - stripPadding - stripHeight / 2f
        var left = paddingLeft + chartToLeft
        var right = left + maxLabelWidth

        val singleWidth = maxValue
        val halfMaxTextHeight = (if (stripHeight > yAxisScaleTextSize) stripHeight else yAxisScaleTextSize) / 2f
        for (item in items) {
            TextPainter.drawTextRightAligned(canvas, valueTextPaint, item.label, left, top - halfMaxTextHeight, right, top + halfMaxTextHeight)
            var startX = xAxisStart.x
            // maxValue is 0 when the step truncated to 0 in computeScale; this check skips the
            // division and draws only the labels.
            if (singleWidth > 0) {
                for ((index, part) in item.partList.withIndex()) {
                    // For example, with maxValue 250000 and width 500, a first segment of 50000
                    // spans 100 px minus half the divider. The next segment starts a full divider
                    // after it.
                    val stripPartDivider: Float = if (index == item.partList.size - 1 || index == 0) this.stripPartDivider / 2 else this.stripPartDivider
                    val endX = (startX + (part.value.toDouble() / singleWidth) * width - stripPartDivider).toFloat()
                    stripPaint.color = part.color
                    canvas.drawLine(startX, top, endX, top, stripPaint)
                    if (index != item.partList.size - 1) startX = endX + this.stripPartDivider
                }
            }
            top -= stripPadding * 2 + stripHeight
        }
    }

    /**
     * Returns true for every event and never calls super, so View's own onTouchEvent and any
     * OnTouchListener are not invoked. Down stores the position, up resolves a click, and cancel
     * clears the pending down.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y

                }
                MotionEvent.ACTION_UP -> {
                    handleItemClick(downX, downY, ev.x, ev.y, ev)
                    downX = -1f
                    downY = -1f
                }
                MotionEvent.ACTION_CANCEL -> {
                    downX = -1f
                    downY = -1f
                }
            }
        }
        return true
    }

    /**
     * A row counts only when both down and up fall in its rectangle, so a drag between rows
     * selects nothing. The selection fields are updated before the popup check. While the popup is
     * shown, an up outside it hides it, and one inside leaves it showing. The listener fires for
     * every matched row.
     */
    private fun handleItemClick(downX: Float, downY: Float, upX: Float, upY: Float, event: MotionEvent) {
        val stripCount = stripRects.size
        if (stripCount == 0) return
        for (index in 0 until stripCount) {
            val strip = stripRects[index]
            if (strip.contains(downX, downY) && strip.contains(upX, upY)) {
                val data = data
                if (data != null) {
                    val items = data.items
                    val size = items.size
                    if (index >= 0 && size > index) {
                        val item = items[index]
                        selectedItem = item
                        selectedX = upX
                        selectedY = upY
                        if (selected) {
                            if (info?.containsPoint(upX, upY) != true) hideInfo()
                        }
                        else showInfo()
                        itemClickListener?.onItemClick(index, item, upX, upY, event.rawX, event.rawY)
                    }
                }
                // The first match wins, which settles taps in the overlap between neighbouring
                // rectangles in favour of the lower row.
                break
            }
        }
    }

    private fun showInfo() {
        selected = true
        invalidate()
    }

    /**
     * This is public so hosts can dismiss the popup; it invalidates only when the state actually
     * changes.
     */
    fun hideInfo() {
        if (selected) {
            selected = false
            invalidate()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int, item: HorizontalHistogramItem, x: Float, y: Float, rawX: Float, rawY: Float)
    }

    /**
     * Converts screen coordinates to view-local ones by subtracting the view's on-screen position,
     * then tests them against the popup. Whenever the popup was showing, it returns true, having
     * hidden the popup if the touch fell outside it. When nothing was shown, it returns false and
     * leaves the event to the caller.
     */
    fun handleInfoTouch(event: MotionEvent): Boolean {
        if (!selected) return false
        val arr = intArrayOf(0, 0)
        this.getLocationOnScreen(arr)
        val rawX = event.rawX
        val rawY = event.rawY
        val touchX = rawX - arr[0]
        val touchY = rawY - arr[1]
        if (info?.containsPoint(touchX, touchY) == true) return true
        hideInfo()
        return true
    }

    companion object {
        /**
         * This is the shared fallback, in pixels, for popup paddings and text sizes in both the
         * builder and the attribute parsing.
         */
        const val defaultPadding = 36f
    }
}
