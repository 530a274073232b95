/*
 * Draws the wrapped text itself, stretching each soft-wrapped line except the last to the full
 * measured width by spreading the leftover width between its characters. onDraw takes line breaks
 * from the view's layout and resets the running baseline. For each line it either draws the text
 * as-is or hands it to drawJustifiedLine, which reads the lineY and viewWidth fields set in
 * onDraw. isSoftWrapped and hasIndent choose the case for each line, and super.onDraw is never
 * called.
 */
package com.valronia.staff.message.content.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import android.widget.TextView

class FixSpaceTextView(context: Context?, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * Baseline y of the line being drawn; onDraw resets and advances it, and drawJustifiedLine
     * draws at it.
     */
    private var lineY = 0
    private var viewWidth = 0

    override fun onDraw(canvas: Canvas) {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState
        viewWidth = measuredWidth

        val text = text.toString()

        lineY = 0
        // The first baseline sits one text size below the top edge, e.g. y = 42 for a 42 px text
        // size.
        lineY += textSize.toInt()

        layout?.let { layout ->
            val fontMetrics = textPaint.fontMetrics
            val textHeight = fontMetrics.descent.toDouble() - fontMetrics.ascent
            // Line step is the rounded-up font height times the layout's spacing multiplier plus
            // its extra spacing, truncated: height 49.3 rounds up to 50, and 50 × 1.2 + 4 gives
            // 64.
            val textLineHeight = (Math.ceil(textHeight).toInt() * layout.spacingMultiplier + layout.spacingAdd).toInt()

            for (i in 0 until layout.lineCount) {
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, textPaint)
                val line = text.substring(lineStart, lineEnd)
                // 最后一行不需要两端对齐
                if (i < layout.lineCount - 1) {
                    if (isSoftWrapped(line)) { // 如果这一行是软换行，则需要做处理
                        drawJustifiedLine(canvas, lineStart, line, lineWidth)
                    } else {
                        // 表示换行符，不做处理
                        canvas.drawText(line, 0f, lineY.toFloat(), textPaint)
                    }
                } else {
                    canvas.drawText(line, 0f, lineY.toFloat(), textPaint)
                }
                // The baseline advances after every line, whichever branch drew it.
                lineY += textLineHeight
            }
        }

    }

    /**
     * 根据换行处理是否需要缩进
     */
    private fun drawJustifiedLine(canvas: Canvas, lineStart: Int, line: String, lineWidth: Float) {
        var line = line
        var x = 0f

        // 根据换行处理是否需要缩进
        if (hasIndent(lineStart, line)) {
            // Two leading ASCII spaces are drawn as one piece and cut off before the rest is
            // spread.
            canvas.drawText("  ", x, lineY.toFloat(), paint)
            x += StaticLayout.getDesiredWidth("  ", paint)
            line = line.substring(2)
        }


        // Gap count is one fewer than the characters, e.g. 11 characters give 10.
        val length = line.length - 1
        val perSpace: Float
        // Two leading ideographic spaces are drawn together with no gap after them; then each
        // later character is drawn with a gap after it.
        if (line.length > 2 && line[0] == '\u3000' && line[1] == '\u3000') {
            val prefix = line.substring(0, 2)
            val prefixWidth = StaticLayout.getDesiredWidth(prefix, paint)
            canvas.drawText(prefix, x, lineY.toFloat(), paint)
            x += prefixWidth
            // With viewWidth 600, a measured lineWidth of 540 and 11 characters, 60 / 10 gives 6
            // px per gap.
            perSpace = (viewWidth - lineWidth) / (length - 0)
            for (i in 2 until line.length) {
                val word = line[i].toString()
                val width = StaticLayout.getDesiredWidth(word, paint)
                canvas.drawText(word, x, lineY.toFloat(), paint)
                x += width + perSpace
            }
        } else {
            // The gap is added after every character, the last one included.
            perSpace = (viewWidth - lineWidth) / length
            for (i in line.indices) {
                val word = line[i].toString()
                val width = StaticLayout.getDesiredWidth(word, paint)
                canvas.drawText(word, x, lineY.toFloat(), paint)
                x += width + perSpace
            }
        }
    }

    /**
     * Only lines longer than three characters can count as indented; lineStart is not read.
     */
    private fun hasIndent(lineStart: Int, line: String): Boolean {
        return if (line.length > 3) {
            line[0] == ' ' && line[1] == ' '
        } else {
            false
        }
    }

    /**
     * A line is soft-wrapped unless it ends in a newline; a null or empty line counts as not
     * wrapped.
     */
    private fun isSoftWrapped(line: String?): Boolean {
        return if (line == null || line.length == 0) {
            false
        } else {
            line[line.length - 1] != '\n'
        }
    }

}
