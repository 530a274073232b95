/*
 * Lays a string out as left-aligned rows that wrap character by character to the view's inner
 * width, and keeps at most a set number of rows, ending the last kept row with "..." when more
 * text follows. setText builds the rows as TextLine boxes once the view has a measured width.
 * onMeasure then sets the height from the lowest box, and onDraw draws every box. The shared
 * `lines` list is cleared and refilled on each setText call, and both measuring and drawing read
 * it.
 */
package com.valronia.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valronia.common.R
import com.valronia.common.helper.CanvasTextUtil
import com.valronia.core.utils.display.DensityUtils
import kotlin.math.ceil
import kotlin.math.roundToInt

class NoWordsTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Counts of rows beyond this are not shown. Overflow is detected by collecting up to maxRows +
     * 1 rows and checking whether the extra row exists.
     */
    private var maxRows = 3 // 最多显示行数, 显示不下就简写
    /**
     * Extra vertical gap added after each row, on top of the text size.
     */
    private var rowPadding = 0F // 行距

    private var textColor = Color.BLACK
    private var textSize = DensityUtils.spToPx(14F)
    private var text: String = ""

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Finished rows in drawing order; onMeasure and onDraw read only this list.
     */
    private val lines = arrayListOf<TextLine>()

    init {
        applyAttributes(context, attrs)
    }

    /**
     * Missing attributes keep the field defaults above. The paint is given size and colour before
     * setText, so measurement uses the same metrics as drawing.
     */
    private fun applyAttributes(context: Context?, attrs: AttributeSet?) {
        context?.run {
            attrs?.run {
                val typedArray = obtainStyledAttributes(this, R.styleable.NoWordsTextView)
                maxRows = typedArray.getInt(R.styleable.NoWordsTextView_nwtvMaxRows, maxRows)
                rowPadding =
                    typedArray.getDimension(R.styleable.NoWordsTextView_nwtvTextRowPadding, rowPadding)
                textColor = typedArray.getColor(R.styleable.NoWordsTextView_nwtvTextColor, textColor)
                textSize =
                    typedArray.getDimension(R.styleable.NoWordsTextView_nwtvTextSize, textSize)
                text = typedArray.getString(R.styleable.NoWordsTextView_nwtvText) ?: text
                typedArray.recycle()
            }
        }

        paint.textSize = textSize
        paint.color = textColor
        setText(text)
    }

    /**
     * 设置文字内容
     */
    fun setText(text: String?) {
        // Captured now, so the posted block uses the row limit in force at the time of the call.
        val maxRows = maxRows
        // Posted so the block runs after layout and measuredWidth is usually known. If the width
        // is still 0, no rows are built and the view stays empty.
        post {
            lines.clear()
            if (text.isNullOrEmpty()) {
                requestLayout()
                return@post
            }
            requestLayout()

            val lines = arrayListOf<TextLine>()
            // Rows are built into a local list and only copied into `lines` at the end, so a
            // partial result is never measured.
            val measuredWidth = measuredWidth
            if (measuredWidth > 0) {
                val fixedWidth = (measuredWidth - paddingLeft - paddingRight).toFloat()
                if (fixedWidth <= 0) {
                    requestLayout()
                    return@post
                }
                // Each "\n" starts a new row, even when the text before it is short.
                val list = if (text.contains("\n")) {
                    text.split("\n")
                } else {
                    listOf(text)
                }
                var top = paddingTop.toFloat()
                for (string in list) {
                    // Once one row past the limit exists, the outcome is already known, so later
                    // paragraphs are skipped.
                    if (lines.size > maxRows) break
                    val textWidth = paint.measureText(string)
                    // The whole paragraph fits, so it becomes a single row with its box at the
                    // current top.
                    if (textWidth <= fixedWidth) {
                        lines.add(TextLine(string, paint, false, paddingLeft.toFloat(),
                                top, paddingLeft + textWidth, top + textSize))
                        top += paint.textSize + rowPadding
                    } else {
                        val length = string.length
                        var index = 0
                        // Greedy wrap with widths 100 and 30 per char, "abcdefg": at j=4, 120 >
                        // 100 emits "abc" and sets index=3; at j=7, "defg" is 120 > 100 and emits
                        // "def" with index=6; the same j then finds "g" (30) fits and emits it,
                        // giving three rows.
                        for (j in 1..length) {
                            if (paint.measureText(string, index, j) > fixedWidth) {
                                // When not even one character fits since index, the rest of the
                                // paragraph is emitted as one row without moving index.
                                val temp = if (j-1 <= index) {
                                    string.substring(index)
                                } else {
                                    string.substring(index, j - 1).also { index = j - 1 }
                                }
                                val tempWidth = paint.measureText(temp)
                                lines.add(TextLine(temp, paint, false, paddingLeft.toFloat(),
                                        top, paddingLeft + tempWidth, top + textSize))
                                top += textSize + rowPadding
                            }
                            // Emits whatever is left once the end of the paragraph is reached and
                            // the remainder fits.
                            if (j == length && paint.measureText(string, index, j) <= fixedWidth) {
                                val temp = string.substring(index)
                                val tempWidth = paint.measureText(temp)
                                lines.add(TextLine(temp, paint, false, paddingLeft.toFloat(),
                                        top, paddingLeft + tempWidth, top + textSize))
                                top += textSize + rowPadding
                            }
                            if (lines.size > maxRows || j == length) {
                                break
                            }
                        }
                    }
                }
                // Overflow: keep the first maxRows rows and shorten the last one. Example: width
                // 100, "..." 20, chars 30, last row "abc": the prefix "abc" (90) exceeds 80, but
                // "ab" (60) fits, so the row becomes "ab...".
                if (lines.size > maxRows) {
                    val linesOrdered = ArrayList<TextLine>().apply {
                        for (j in 0 until maxRows) {
                            add(lines[j])
                        }
                    }
                    val lastLine = linesOrdered.last()
                    val moreTagWidth = paint.measureText("...")
                    var temp = lastLine.text
                    // Scans from the longest prefix down. If none fits, temp keeps the full row
                    // text.
                    for (j in lastLine.text.indices.reversed()) {
                        if (paint.measureText(lastLine.text, 0, j + 1) <= fixedWidth - moreTagWidth) {
                            temp = lastLine.text.substring(0, j + 1)
                            break
                        }
                    }
                    lastLine.text = "$temp..."
                    // The box is widened or narrowed to the new text, so the draw bounds match the
                    // ellipsised string.
                    lastLine.right = paddingLeft + lastLine.paint.measureText(lastLine.text)
                    this.lines.addAll(linesOrdered)
                } else {
                    this.lines.addAll(lines)
                }

                requestLayout()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to the lowest row bottom plus bottom padding, rounded up. The width
        // is always left to the parent's spec. With no rows, normal measuring applies.
        if (lines.size > 0) {
            var bottom = lines.first().bottom
            for (line in lines) {
                if (bottom < line.bottom) {
                    bottom = line.bottom
                }
            }
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(ceil(bottom + paddingBottom).roundToInt(), MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (lines.isNotEmpty() && canvas != null) {
            // Each row is drawn inside its own stored box, using the paint it was measured with.
            lines.forEach { line ->
                CanvasTextUtil.drawTextVCenter(canvas, line.paint, line.text,
                    line.left, line.top, line.right, line.bottom)
            }
        }
    }

    /**
     * `text` and `right` are mutable only so overflow handling can rewrite the last kept row in
     * place.
     */
    private inner class TextLine(
            var text: String,
            val paint: Paint,
            private val highlighted: Boolean, // 标记行
            val left: Float,
            val top: Float,
            var right: Float,
            val bottom: Float
    )
}
