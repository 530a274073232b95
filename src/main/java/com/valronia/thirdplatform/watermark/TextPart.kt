/*
 * Holds one watermark text line, with its own paint and drawing rectangle. The renderer calls
 * splitToWidth to wrap a line that is too wide for the image, then calls setBounds and draw on
 * each piece in order. It reads the bounds just set on the previous piece to place the next one.
 */
package com.valronia.thirdplatform.watermark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.valronia.common.helper.CanvasTextUtil

class TextPart(
  private val text: String = "",
  val textSize: Float = 20f,
  private val color: Int = Color.parseColor("#7FCACACA"),
  val horizontalPadding: Float = 0f,
  val topSpacing: Float = 0f,
  val bottomSpacing: Float = 0f
) {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
    it.textSize = textSize
    it.color = color
  }

  /*
  文本矩形区域
   */
  val bounds = RectF()

  /**
   * True for every piece after the first that a split produces, which tells the renderer to use
   * bottomSpacing rather than topSpacing as the gap before this piece.
   */
  var spaced = false
    private set

  fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
    bounds.left = left
    bounds.top = top
    bounds.right = right
    bounds.bottom = bottom
  }

  fun draw(canvas: Canvas) {
    CanvasTextUtil.drawTextInRect(canvas, paint, text, bounds)
  }

  fun measureWidth() = paint.measureText(text)

  /**
   * Grows a window one character at a time and cuts it when it gets wider than the width minus
   * both paddings; e.g. 30px characters and 100px of usable width turn abcde into abc and de. If
   * the text already fits, this same instance is returned, so the renderer later sets bounds on
   * the caller's own object.
   */
  fun splitToWidth(width: Float): ArrayList<TextPart> {
    val validWidth = width - horizontalPadding * 2
    if (validWidth >= measureWidth()) {
      return arrayListOf(this)
    }
    var validStart = 0
    var validEnd = 1
    val length = text.length
    val list = ArrayList<TextPart>()
    while (validEnd <= length) {
      val nextMeasuredWidth = paint.measureText(text, validStart, validEnd)
      if (nextMeasuredWidth == validWidth) {
        val splitText = if (validEnd < length - 1) {
          text.substring(validStart, validEnd)
        } else {
          text.substring(validStart)
        }
        list.add(
          TextPart(
            splitText, textSize, color, horizontalPadding, topSpacing, bottomSpacing
          )
        )
        validStart = validEnd
      } else if (nextMeasuredWidth > validWidth) {
        if (validStart < validEnd - 1) {
          val splitText = text.substring(validStart, validEnd - 1)
          list.add(
            TextPart(
              splitText, textSize, color, horizontalPadding, topSpacing, bottomSpacing
            )
          )
          validStart = validEnd - 1
        } else {
          val splitText = text.substring(validStart, validEnd)
          list.add(
            TextPart(
              splitText, textSize, color, horizontalPadding, topSpacing, bottomSpacing
            )
          )
          validStart = validEnd
        }
      } else {
        if (validEnd == length) {
          val splitText = text.substring(validStart)
          list.add(
            TextPart(
              splitText, textSize, color, horizontalPadding, topSpacing, bottomSpacing
            )
          )
          break
        }
      }
      validEnd++
    }
    list.forEachIndexed { index, textPart ->
      textPart.spaced = index != 0
    }
    return list
  }
}
