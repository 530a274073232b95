/*
 * Lays out and draws a block of text by hand, wrapping it into rows, cutting it to a maximum row
 * count, and ending the last kept row with "..." and a separate tappable label. Attributes from
 * XML set the paints and the starting text, and setText then breaks the text into TextLine rows
 * whose boxes are absolute view pixels, padding included. The shared rows list is filled by
 * setText and read by onMeasure for height, by onDraw for painting and by the touch handling to
 * hit-test the label. Row breaking needs measuredWidth, so it only produces rows once the view has
 * a width.
 */
package com.valronia.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valronia.common.R
import com.valronia.common.helper.CanvasTextUtil
import com.valronia.core.utils.display.DensityUtils
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * 带有 more 功能的文本视图
 */
class ViewMoreTextView(context: Context?, attrs: AttributeSet?
) : View(context, attrs) {

    /** 文本行 */
    private inner class TextLine(
        var text: String,
        val paint: Paint,
        val more: Boolean,
        val left: Float,
        val top: Float,
        var right: Float,
        val bottom: Float
    )

    /** more 点击监听器 */
    interface OnViewMoreClickListener {
        /** 点击了 more */
        fun onMoreClick()
    }

    /** more 点击监听 */
    private var moreClickListener: OnViewMoreClickListener? = null

    /** 行列表 */
    private val rows = ArrayList<TextLine>()

    /** 最大行数 */
    private var maxRows = 3

    /** 文本颜色 */
    private var textColor = Color.BLACK

    /** 文本尺寸 */
    private var textSize = DensityUtils.spToPx(14f)

    /** 文本内容 */
    private var text = ""

    /** more 文本颜色 */
    private var moreTextColor = Color.BLUE

    /** more 文本尺寸 */
    private var moreTextSize = DensityUtils.spToPx(14f)

    /** more 文本内容 */
    private var moreText = ""

    /** two 文本间距离 */
    private var moreTextMarginStart = DensityUtils.dpToPx(2f).toFloat()

    /** 文本行补白 */
    private var textRowPadding = 0f

    /** 文本画笔 */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** more 文本画笔 */
    private val moreTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {

        // Runs after the field initializers above, so those defaults are the fallbacks for any
        // attribute missing from XML.
        initAttributes(context, attrs)

    }

    /**
     * 初始化属性
     */
    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // Styled attributes are read only when both context and attrs are non-null; the paints are
        // configured from the resulting values either way.
        context?.let {
            attrs?.let {
                val ta = context.obtainStyledAttributes(attrs, R.styleable.ViewMoreTextView)
                maxRows = ta.getInt(R.styleable.ViewMoreTextView_vmtvMaxRows, maxRows)
                textRowPadding = ta.getDimension(R.styleable.ViewMoreTextView_vmtvTextRowPadding, textRowPadding)
                moreTextMarginStart = ta.getDimension(R.styleable.ViewMoreTextView_vmtvMoreTextMarginStart, moreTextMarginStart)
                textColor = ta.getColor(R.styleable.ViewMoreTextView_vmtvTextColor, textColor)
                textSize = ta.getDimension(R.styleable.ViewMoreTextView_vmtvTextSize, textSize)
                text = ta.getString(R.styleable.ViewMoreTextView_vmtvText) ?: text
                moreTextColor = ta.getColor(R.styleable.ViewMoreTextView_vmtvMoreTextColor, moreTextColor)
                moreTextSize = ta.getDimension(R.styleable.ViewMoreTextView_vmtvMoreTextSize, moreTextSize)
                moreText = ta.getString(R.styleable.ViewMoreTextView_vmtvMoreText) ?: moreText
                ta.recycle()
            }
        }

        textPaint.textSize = textSize
        textPaint.color = textColor

        moreTextPaint.textSize = moreTextSize
        moreTextPaint.color = moreTextColor

        // The initial text goes through the same posted layout as later calls.
        setText(text)
    }

    /**
     * 设置文本
     */
    fun setText(text: String?) {
        // Copies maxRows when setText is called, and the posted block uses this copy.
        val maxRows: Int = maxRows
        // The work is posted because it needs measuredWidth; if the width is still zero when the
        // block runs, rows stay cleared and nothing is drawn.
        post {
            rows.clear()
            // Null or empty text leaves rows empty, so onMeasure falls back to the parent's height
            // spec.
            if (text == null || text.isEmpty()) {
                requestLayout()
                return@post
            }
            requestLayout()
            val newRows = ArrayList<TextLine>()
            val width: Int = measuredWidth
            if (width > 0) {
                val availableWidth: Float = (width - paddingLeft - paddingRight).toFloat()
                if (availableWidth <= 0) {
                    requestLayout()
                    return@post
                }
                var currentY: Float = paddingTop.toFloat()
                // Each hard line break starts a new paragraph, and each paragraph is wrapped on
                // its own, beginning on a fresh row.
                val list: List<String> = if (text.contains("\n")) text.split("\n") else listOf(text)
                l1@ for (txt in list) {
                    // One row beyond maxRows is kept on purpose, so the check after the loop can
                    // tell that the text overflowed.
                    if (newRows.size > maxRows) break@l1
                    val textW: Float = textPaint.measureText(txt)
                    if (textW <= availableWidth) { // 文本宽度 <= 可用宽度 直接添加
                        newRows.add(TextLine(txt, textPaint, false, paddingLeft.toFloat(), currentY, paddingLeft + textW, currentY + textSize))
                        currentY += textPaint.textSize + textRowPadding
                        continue@l1
                    }
                    val size: Int = txt.length
                    if (size >= 1) {
                        var start = 0
                        var end = 1
                        // Greedy wrap: end grows one character at a time and start..end is
                        // measured. With 100 px available and 30 px characters, end=4 measures
                        // 120, so chars 0..2 (90 px) become a row, start becomes 3, and the next
                        // pass measures chars 3..4.
                        l2@ while (true) {
                            val charsWidth: Float = textPaint.measureText(txt, start, end)
                            val preEnd: Int = end - 1
                            if (charsWidth > availableWidth) { // 如果新增加的文本宽度大于可用宽度 即表示已经大于 预期的文本宽度
                                val row: String
                                // When a single character from start is already too wide, the row
                                // takes everything from start to the paragraph's end.
                                if (preEnd <= start) {
                                    row = txt.substring(start)
                                } else {
                                    row = txt.substring(start, preEnd)
                                    start = preEnd // 设置新的 start 位置
                                    // When the overflowing character is the last one, end steps
                                    // back so the next pass measures and adds it as its own row.
                                    if (end == size) end--
                                }
                                val rowW: Float = textPaint.measureText(row)
                                newRows.add(TextLine(row, textPaint, false, paddingLeft.toFloat(), currentY, paddingLeft + rowW, currentY + textSize))
                                currentY += textSize + textRowPadding
                            } else { // 如果没有大于可用宽度且已到文本末尾 说明此时已经是最后一行了 直接添加到行集合中
                                // Reaching the paragraph end without overflowing flushes the
                                // remaining characters as the final row.
                                if (end == size) {
                                    val row: String = txt.substring(start)
                                    val rowW: Float = textPaint.measureText(row)
                                    newRows.add(TextLine(row, textPaint, false, paddingLeft.toFloat(), currentY, paddingLeft + rowW, currentY + textSize))
                                    currentY += textSize + textRowPadding
                                }
                            }
                            // 行足够或者已经到文本最后一位时结束
                            if (newRows.size > maxRows || end == size) {
                                break@l2
                            }
                            end++
                        }
                    }
                }
                // Only the first maxRows rows survive, and the extra row exists just to trigger
                // this branch.
                if (newRows.size > maxRows) {
                    val truncatedRows = ArrayList<TextLine>()
                    for (index in 0 until maxRows) {
                        truncatedRows.add(newRows[index])
                    }
                    val viewMore: String = moreText
                    // With an empty moreText, the rows are only cut, with no ellipsis and no
                    // label.
                    if (viewMore.isNotEmpty()) {
                        val lastRow: TextLine = truncatedRows.last()
                        val viewMoreW: Float = moreTextPaint.measureText(viewMore)
                        // Width left for the last row's text: for example 300 available, 4 margin,
                        // 40 label and 15 for "..." leaves 241.
                        val availableMoreW: Float = availableWidth - moreTextMarginStart - viewMoreW - textPaint.measureText("...")
                        var displayText = lastRow.text
                        // Prefixes are tried from longest to shortest and the first that fits is
                        // kept; if none fits, the whole row text stays, and "..." is appended in
                        // every case.
                        for (index in (lastRow.text.length downTo 1)) {
                            if (textPaint.measureText(lastRow.text, 0, index) <= availableMoreW) {
                                displayText = lastRow.text.substring(0, index)
                                break
                            }
                        }
                        lastRow.text = "$displayText..."
                        lastRow.right = paddingLeft + lastRow.paint.measureText(lastRow.text)
                        val viewMoreLeft: Float = lastRow.right + moreTextMarginStart
                        // Centres the label on the last row when the sizes differ: with label size
                        // 40 and text size 30 it starts 5 px higher and ends 5 px lower.
                        val viewMoreTop: Float = lastRow.top - (moreTextSize - textSize) / 2
                        val viewMoreRow = TextLine(viewMore, moreTextPaint, true, viewMoreLeft, viewMoreTop, viewMoreLeft + viewMoreW, viewMoreTop + moreTextSize)
                        truncatedRows.add(viewMoreRow)
                    }
                    rows.addAll(truncatedRows)
                } else {
                    rows.addAll(newRows)
                }
                // Forces a new measure so the height follows the rows just built.
                requestLayout()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (rows.size > 0) {
            // Takes the largest bottom, because the label row can reach below the last text row
            // when its size is larger.
            var bottom = rows.last().bottom
            for (row in rows) {
                if (bottom < row.bottom) {
                    bottom = row.bottom
                }
            }
            val height = (bottom + paddingBottom).toDouble()
            // The height spec is forced to EXACTLY whatever the parent asked for, and ceil rounds
            // a fractional height up (97.2 becomes 98).
            val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ceil(height).toFloat().roundToInt(), MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (rows.isNotEmpty()) {
            canvas?.apply {
                for (row in rows) {
                    // Each row is drawn inside its stored box with its own paint, so the label
                    // keeps its colour and size.
                    CanvasTextUtil.drawTextVCenter(this, row.paint, row.text, row.left, row.top, row.right, row.bottom)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true for every event keeps the gesture coming to this view up to ACTION_UP.
        // Only the position of the UP event is tested, not where the press began.
        super.onTouchEvent(event)
        event?.let {
            if (MotionEvent.ACTION_UP == it.action) {
                checkMoreClick(it)
            }
        }
        return true
    }

    /**
     * more 点击判定
     */
    private fun checkMoreClick(event: MotionEvent) {
        val x = event.x
        val y = event.y
        if (rows.isEmpty()) {
            return
        }
        for (row in rows) {
            if (row.more) {
                // The hit area is wider than the label: on the left by moreTextMarginStart, on the
                // right by paddingRight, and vertically by half the row padding on each side.
                if (x in (row.left - moreTextMarginStart)..((row.right + paddingRight))
                    && y >= row.top - textRowPadding / 2 && y <= row.bottom + textRowPadding / 2) {
                    moreClickListener?.onMoreClick()
                }
            }
        }
    }

    /**
     * 设置 more 点击监听
     */
    fun setOnViewMoreClickListener(listener: OnViewMoreClickListener?) {
        // Passing null removes the listener, and later taps on the label then do nothing.
        moreClickListener = listener
    }
}
