/*
 * Draws a ring chart whose slices get labels joined by dashed two-segment leaders, plus up to two
 * centered lines of text in the hole. Layout happens in onMeasure, and only for an exact width.
 * layoutItems assigns each item's start angle and sweep, and ChartLabelLayout places leaders and
 * labels around the origin. Their top and bottom extents set the view height and center, and
 * offset moves everything onto that center. onDraw only reads the item fields and rects filled
 * there, so new data shows only after a new measure pass.
 */
package com.valronia.common.widget.chart.ring

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valronia.common.R
import com.valronia.common.widget.chart.util.PointUtil
import com.valronia.common.widget.chart.util.TextPainter
import com.valronia.core.log.Logger
import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ChartRingView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    companion object

    //circle
    private var centerX = 0F
    private var centerY = 0F
    /**
     * Ring thickness: drawRing paints the hole with radius radius - chartSize.
     */
    private var chartSize = 56F
    private var radius = 0F
    /**
     * Stroke width of the divider lines; layoutItems also divides it by 360 to get the extra
     * degrees added around a divider item.
     */
    private var chartPaddingSize = 1.0F
    private var chartPaddingColor = Color.WHITE
    private var ringRect = RectF()
    private var itemPadding = 0F
    /**
     * Fraction of the content width used for the ring's diameter; the rest is split between the
     * two label sides.
     */
    private var ringWidthRatio = 0.37f
    /**
     * Recomputed from chartPaddingSize on each layoutItems call.
     */
    private var paddingAngleRatio = 0F

    //comment text
    private var commentTextSize = 20F
    private var commentTextColor = Color.BLACK
    private var commentTextBold = false
    private var commentTextPadding = 5F  //dash line padding

    //dash line
    private var dashLength = 9F  //长度
    private var dashWidth = 3F  //宽度
    private var dashSpace = 9F  //间隔
    private var dashColor = Color.BLACK

    //bounds
    private var contentRect = RectF()

    //center tips
    private var centerTipsSize = 20F
    private var centerTipsColor = Color.BLACK
    private var centerTipsBold = false
    private var centerTips = ""

    //center num
    private var centerNumSize = 20F
    private var centerNumColor = Color.BLACK
    private var centerNumBold = false

    //center text padding
    private var centerTextPadding = 0F

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val leaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val commentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerTipsPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerNumPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val labelLayout = ChartLabelLayout()
    private var ringChartData: ChartRingData? = null
    /**
     * End points of the divider lines, rebuilt on every drawRing call.
     */
    private var anchorPoints = ArrayList<PointF>()
    /**
     * Text boxes for the center tips and the total, set by layoutCenterTips and left unchanged
     * when their text is empty.
     */
    private var centerTipsRect = RectF()
    private var centerNumRect = RectF()

    init {
        initAttributes(context, attrs)
    }

    /**
     * Reads XML attributes over the field defaults, then applies them to the paints. With a null
     * context no attributes are read, but the paints are still styled from the defaults. The bold
     * flags fall back to false rather than to their field values.
     */
    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        context?.apply {
            val styleable = obtainStyledAttributes(attrs, R.styleable.ChartRingView)
            //circle
            chartPaddingSize = styleable.getDimension(
                R.styleable.ChartRingView_ring_chart_padding_size,
                chartPaddingSize
            )
            chartPaddingColor = styleable.getColor(
                R.styleable.ChartRingView_ring_chart_padding_color,
                chartPaddingColor
            )
            chartSize = styleable.getDimension(R.styleable.ChartRingView_ring_chart_size, chartSize)
            //comment
            commentTextBold =
                styleable.getBoolean(R.styleable.ChartRingView_ring_comment_text_bold, false)
            commentTextSize = styleable.getDimension(
                R.styleable.ChartRingView_ring_comment_text_size,
                commentTextSize
            )
            commentTextColor = styleable.getColor(
                R.styleable.ChartRingView_ring_comment_text_color,
                commentTextColor
            )
            commentTextPadding = styleable.getDimension(
                R.styleable.ChartRingView_ring_comment_text_padding,
                commentTextPadding
            )
            //dash line
            dashSpace = styleable.getDimension(
                R.styleable.ChartRingView_ring_dash_line_space,
                dashSpace
            )
            dashLength = styleable.getDimension(
                R.styleable.ChartRingView_ring_dash_line_length,
                dashLength
            )
            dashWidth = styleable.getDimension(R.styleable.ChartRingView_ring_dash_line_size, dashWidth)
            dashColor = styleable.getColor(R.styleable.ChartRingView_ring_dash_line_color, dashColor)
            //ring
            ringWidthRatio = styleable.getFloat(
                R.styleable.ChartRingView_ring_chart_width_ratio, ringWidthRatio
            )
            itemPadding = styleable.getDimension(R.styleable.ChartRingView_ring_item_padding, 0F)

            //center tips text
            centerTipsBold =
                styleable.getBoolean(R.styleable.ChartRingView_ring_center_tips_text_bold, false)
            centerTipsSize = styleable.getDimension(
                R.styleable.ChartRingView_ring_center_tips_text_size,
                centerTipsSize
            )
            centerTipsColor = styleable.getColor(
                R.styleable.ChartRingView_ring_center_tips_text_color,
                centerTipsColor
            )
            centerTips = styleable.getString(R.styleable.ChartRingView_ring_center_tips_text) ?: ""

            centerTextPadding = styleable.getDimension(
                R.styleable.ChartRingView_ring_center_text_padding,
                centerTextPadding
            )

            //center num
            centerNumBold =
                styleable.getBoolean(R.styleable.ChartRingView_ring_center_num_text_bold, false)
            centerNumSize =
                styleable.getDimension(R.styleable.ChartRingView_ring_center_num_text_size, centerNumSize)
            centerNumColor =
                styleable.getColor(R.styleable.ChartRingView_ring_center_num_text_color, centerNumColor)

            // The TypedArray must be recycled once read.
            styleable.recycle()
        }

        ringPaint.style = Paint.Style.FILL

        // Divider lines use the chart padding size and color.
        stylePaint(leaderPaint, chartPaddingSize, chartPaddingColor)

        stylePaint(dashPaint, dashWidth, dashColor)

        styleTextPaint(commentPaint, commentTextSize, commentTextColor)
        commentPaint.isFakeBoldText = commentTextBold

        styleTextPaint(centerTipsPaint, centerTipsSize, centerTipsColor)
        centerTipsPaint.isFakeBoldText = centerTipsBold

        styleTextPaint(centerNumPaint, centerNumSize, centerNumColor)
        centerNumPaint.isFakeBoldText = centerNumBold

        // The hole fill shares the divider color.
        centerPaint.color = chartPaddingColor
        centerPaint.style = Paint.Style.FILL
    }

    private fun stylePaint(paint: Paint, strokeWidth: Float, color: Int) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
    }

    private fun styleTextPaint(paint: Paint, textSize: Float, color: Int) {
        paint.textSize = textSize
        paint.color = color
    }

    /**
     * Needs centerX, centerY and radius from onMeasure first, because ringRect, the oval that
     * drawArc uses, is derived from them.
     */
    private fun layoutContent(widthSize: Int, heightSize: Int) {
        ringRect.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
        contentRect.left = paddingLeft.toFloat()
        contentRect.right = (widthSize - paddingRight).toFloat()
        contentRect.top = paddingTop.toFloat()
        contentRect.bottom = (heightSize - paddingBottom).toFloat()
    }

    /**
     * Only an exact, positive width triggers layout; any other spec falls through to the default
     * measure and keeps the angles, label positions and rects from the previous pass. Example:
     * width 1000, no padding and ratio 0.37 give radius 185 and spaceWidth 630, so each side gets
     * 315 and centerX is 315 + 185 = 500.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            radius =
                (widthSize - paddingLeft.toFloat() - paddingRight.toFloat()) * ringWidthRatio / 2f
            val spaceWidth = (widthSize - paddingLeft.toFloat() - paddingRight.toFloat()) * (1 - ringWidthRatio)
            // Angles must be set before the labels, since label placement reads each item's
            // progress and sweepAngle.
            layoutItems(ringChartData, radius)

            val ringChartData = ringChartData

            labelLayout.layout(
                ringChartData?.itemList,
                radius,
                commentPaint,
                commentTextPadding,
                itemPadding,
                spaceWidth / 2f
            )

            // The ring itself needs radius above and below the center, so on each side the taller
            // of ring and labels wins.
            val bottomHeight =
                Math.max(
                    labelLayout.bottomHeight(),
                    radius
                )  //reserve the space of ring and label
            val topHeight =
                Math.max(labelLayout.topHeight(), radius)
            centerX = paddingLeft + spaceWidth / 2f + radius
            // topHeight is the distance from the center to the highest label or ring top, so the
            // center sits that far below the top padding.
            centerY = paddingTop + topHeight

            // The labels were laid out around the origin, and this moves them onto the center just
            // found. It must come after the height reads, which expect center-relative values.
            labelLayout.offset(ringChartData?.itemList, centerX, centerY)

            layoutCenterTips()

            val heightSize =
                ceil(paddingTop + paddingBottom + topHeight + bottomHeight).roundToInt()  //ceiled for precision

            Logger.info("ChartRingView", "radius:$radius,heightSize:$heightSize" +
                    " spaceWidth:$spaceWidth,bottomHeight:$bottomHeight,topHeight:$topHeight")

            // The computed height replaces the parent's height spec, whatever its mode.
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            )

            layoutContent(widthSize, heightSize)
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Centers the tips line and the total line as one block on the ring center, tips above, each
     * box one text size tall. Example: tips size 20, total size 30, gap 10 and centerY 300 give a
     * block top of 270, tips at 270–290 and the total at 300–330. A line present on its own is
     * centered alone.
     */
    private fun layoutCenterTips() {
        val centerTips = centerTips
        val centerNum = ringChartData?.totalValue

        val gap = centerTextPadding

        var nextY = 0F
        var top = 0F

        if (centerTips.isNotEmpty()) {
            top = if (centerNum?.isNotEmpty() == true) {
                centerY - (centerTipsSize + centerNumSize + gap) / 2f
            } else {
                centerY - centerTipsSize / 2f
            }

            val width = centerTipsPaint.measureText(centerTips)
            centerTipsRect.left = centerX - width / 2f
            centerTipsRect.right = centerTipsRect.left + width
            centerTipsRect.top = top
            centerTipsRect.bottom = centerTipsRect.top + centerTipsSize

            nextY = centerTipsRect.top + centerTipsSize
        }

        if (centerNum?.isNotEmpty() == true) {
            top = if (centerTips.isNotEmpty()) nextY + gap else centerY - centerNumSize / 2f

            val width = centerNumPaint.measureText(centerNum)
            centerNumRect.left = centerX - width / 2f
            centerNumRect.right = centerNumRect.left + width
            centerNumRect.top = top
            centerNumRect.bottom = centerNumRect.top + centerNumSize
        }
    }

    /**
     * The order sets the layering: slices, dividers and hole first, then labels and leaders, then
     * the center text on top of the hole fill.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas ?: return

        drawRing(canvas)

        drawLeaders(canvas)

        drawCenterTexts(canvas)
    }

    private fun drawCenterTexts(canvas: Canvas) {
        val centerNum = ringChartData?.totalValue ?: ""
        //draw center tips
        TextPainter.drawTextInRect(canvas, centerTipsPaint, centerTips, centerTipsRect)

        //draw center num
        TextPainter.drawTextInRect(canvas, centerNumPaint, centerNum, centerNumRect)
    }

    /**
     * Draws each slice as a filled wedge from the center, then a divider from the center to the
     * end angle of each divider item, then paints the hole over the middle. Dividers come after
     * all wedges, so later slices cannot cover them. If chartSize is at least radius, no hole is
     * drawn and the chart is a full pie. A non-positive sum skips drawing, as layoutItems assigns
     * no angles then.
     */
    private fun drawRing(canvas: Canvas) {
        val itemList = ringChartData?.itemList ?: return

        val itemSum = ringChartData?.totalItemValue() ?: return

        if (itemList.isEmpty() || itemSum <= 0) {
            return
        }

        val length = itemList.size
        anchorPoints.clear()

        for (index in 0 until length) {
            val item = itemList[index]
            ringPaint.color = item.color

            canvas.drawArc(ringRect, item.progress, item.sweepAngle, true, ringPaint)

            if (item.hasDivider) {
                val endX = item.progress + item.sweepAngle
                anchorPoints.add(
                    PointUtil.polarToCartesian(
                        centerX, centerY, radius, endX
                    )
                )
            }
        }

        //draw divide line
        if (anchorPoints.size > 0) {
            for (point in anchorPoints) {
                canvas.drawLine(centerX, centerY, point.x, point.y, leaderPaint)
            }
        }

        val innerRadius = radius - chartSize
        if (innerRadius > 0) {
            canvas.drawCircle(
                centerX,
                centerY,
                innerRadius,
                centerPaint
            )
        }
    }

    /**
     * Draws each label in the bounds ChartLabelLayout computed, then its leader in two dashed
     * pieces, start to mid and mid to end.
     */
    private fun drawLeaders(canvas: Canvas) {
        val itemList = ringChartData?.itemList
        if (itemList.isNullOrEmpty()) {
            return
        }

        for (item in itemList) {
            TextPainter.drawTextInRect(
                canvas,
                commentPaint,
                "${item.title} ${item.value}",
                item.bounds
            )

            val startPoint = item.startPoint
            val midPoint = item.midPoint
            val endPoint = item.endPoint
            drawDashedLine(canvas, startPoint, midPoint)
            drawDashedLine(canvas, midPoint, endPoint)
        }
    }

    private fun drawDashedLine(canvas: Canvas, startPoint: PointF, endPoint: PointF) {
        if (startPoint.x == endPoint.x && startPoint.y == endPoint.y) {
            return
        }
        if (startPoint.x == endPoint.x) {  // vertical
            val target = startPoint.x
            var startY = min(startPoint.y, endPoint.y)
            val endY = max(startPoint.y, endPoint.y)

            while (startY < endY) {
                var nextStartY = startY + dashLength

                nextStartY = if (nextStartY > endY) endY else nextStartY

                canvas.drawLine(
                    target,
                    startY,
                    target,
                    nextStartY,
                    dashPaint
                )
                startY = nextStartY + dashSpace
            }
        } else if (startPoint.y == endPoint.y) { // horizonal
            val target = startPoint.y
            var startX = min(startPoint.x, endPoint.x)
            val endX = max(startPoint.x, endPoint.x)

            while (startX < endX) {
                var nextStartX = startX + dashLength

                nextStartX = if (nextStartX > endX) endX else nextStartX

                canvas.drawLine(
                    startX,
                    target,
                    nextStartX,
                    target,
                    dashPaint
                )
                startX = nextStartX + dashSpace
            }
        } else {
            // Orders the ends left to right, so the rotation stays within [-90, 90] and the dashes
            // run from start toward end.
            val start = if (startPoint.x < endPoint.x) startPoint else endPoint
            val end = if (startPoint.x < endPoint.x) endPoint else startPoint

            // Both deltas are start minus end, so their ratio equals the slope from start to end.
            // Example: start (0, 0) and end (30, 40) give 40/30, atan ≈ 53.13° and length 50.
            val deltaY = start.y - end.y
            val deltaX = start.x - end.x

            val length = sqrt(deltaX * deltaX + deltaY * deltaY)

            // save and restore keep the translate and rotate from reaching later drawing.
            canvas.save()

            // draw along the x axis from the left point, rotated towards the right one
            canvas.translate(start.x, start.y)
            val degree =
                (atan(deltaY / deltaX) * 180 / Math.PI).toFloat()  // to [-90, 90]
            canvas.rotate(degree, 0F, 0F)

            var currentLength = 0F

            while (currentLength < length) {
                var nextLength = currentLength + dashLength
                nextLength = if (nextLength > length) length else nextLength

                canvas.drawLine(
                    currentLength,
                    0F, nextLength, 0F, dashPaint
                )

                currentLength = nextLength + dashSpace
            }

            canvas.restore()
        }
    }

    /**
     * Angles and label positions are recomputed on the next measure pass; invalidate() redraws
     * the ring even when its size stays the same.
     */
    fun setData(data: ChartRingData?) {
        this.ringChartData = data
        requestLayout()
        invalidate()
    }

    /**
     * Gives each item a start angle and sweep in degrees, starting at -90, the top in canvas
     * angles, and going clockwise. Each sweep is its share of 360. A divider item adds half its
     * padding angle, and the item after it also adds half of that padding. Example without
     * dividers: values 1 and 3 give sweeps 90 and 270, starting at -90 and 0. A null, empty or
     * non-positive-sum list leaves all angles as they were.
     */
    private fun layoutItems(data: ChartRingData?, radius: Float) {
        val itemList = data?.itemList
        val itemSum = data?.totalItemValue() ?: 0F

        if (itemList.isNullOrEmpty() || itemSum <= 0) {
            return
        }
        val hasDivider = itemList.any {
            it.hasDivider
        }

        paddingAngleRatio = chartPaddingSize / 360

        val length = itemList.size

        var previousSweep = -90f
        var previousPadding = 0F

        for (index in 0 until length) {
            val item = itemList[index]

            val sweep = item.value / itemSum * 360
            val padding = if (item.hasDivider) paddingAngleRatio else 0F
            item.progress = previousSweep
            item.sweepAngle =
                padding / 2f + sweep + previousPadding / 2F

            // The next item starts where this sweep ends, less half this item's padding, so the
            // two overlap by that half and the later item is drawn over it.
            previousSweep = item.progress + item.sweepAngle - padding / 2F
            previousPadding = padding
        }
    }
}
