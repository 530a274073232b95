/*
 * Decodes an image file, stamps the configured text lines on a copy and writes the result next to
 * the source. The lines are first split to the image width, then laid out by config.position:
 * codes 1 and 2 stack downward from the top-left or top-right, codes 3 and 4 stack upward from the
 * bottom corners, and any other value centers the block. Each line's placement reads the bounds
 * just set on the previous line. Returns null if decoding fails, if the image has no size, or if
 * compression reports failure.
 */
package com.valronia.thirdplatform.watermark

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import java.io.File
import java.io.FileOutputStream

object WatermarkRenderer {
  private const val LEFT_TOP = 1
  private const val RIGHT_TOP = 2
  private const val LEFT_BOTTOM = 3
  private const val RIGHT_BOTTOM = 4

  /**
   * @param file 纯图文件
   * @param config 水印设置
   * @return 带有水印的文件
   */
  fun renderWatermark(file: File, config: WaterMarkConfig): File? {
    // A decode exception and a null decode result both end the call with null.
    val bitmap = try {
      BitmapFactory.decodeFile(file.absolutePath)
    } catch (t: Throwable) {
      null
    } ?: return null
    val width = bitmap.width
    val height = bitmap.height
    if (width <= 0 || height <= 0) {
      return null
    }
    // BitmapFactory returns an immutable bitmap by default, so the source is drawn onto a new
    // mutable ARGB_8888 bitmap of the same size.
    val bitmapWithMark = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmapWithMark)
    canvas.drawBitmap(bitmap, 0f, 0f, null)
    //如果一个文本过长，不能在水平方向显示完整，拆分后需要设置拆分后的文本显示边界位置
    val textList: ArrayList<TextPart> = ArrayList<TextPart>().apply {
      config.textList.forEach {
        addAll(it.splitToWidth(width.toFloat()))
      }
    }
    var preTextPart: TextPart? = null
    when (config.position) {
      LEFT_TOP -> {
        textList.forEach {
          val left = it.horizontalPadding
          val right = left + it.measureWidth()
          val top: Float =
            if (preTextPart != null) {
              when {
                // Continuation pieces of a split line are separated by bottomSpacing, and new
                // lines by topSpacing; e.g. a previous bottom of 60, topSpacing 8 and textSize 20
                // give this line a top of 68 and a bottom of 88.
                it.spaced -> preTextPart!!.bounds.bottom + it.bottomSpacing
                else -> preTextPart!!.bounds.bottom + it.topSpacing
              }
            } else {
              config.paddingTopBottom
            }
          val bottom: Float = top + it.textSize
          it.setBounds(left, top, right, bottom)
          it.draw(canvas)
          preTextPart = it
        }
      }
      RIGHT_TOP -> {
        textList.forEach {
          val right: Float = width.toFloat() - it.horizontalPadding
          val left: Float = right - it.measureWidth()
          val top: Float =
            if (preTextPart != null) {
              when {
                it.spaced -> preTextPart!!.bounds.bottom + it.bottomSpacing
                else -> preTextPart!!.bounds.bottom + it.topSpacing
              }
            } else {
              config.paddingTopBottom
            }
          val bottom: Float = top + it.textSize
          it.setBounds(left, top, right, bottom)
          it.draw(canvas)
          preTextPart = it
        }
      }
      LEFT_BOTTOM -> {
        //从后向前排水印
        for (i in textList.size - 1 downTo 0) {
          val it = textList[i]
          val left = it.horizontalPadding
          val right = left + it.measureWidth()
          // Walking upward, the gap comes from the line below (preTextPart), because its spaced
          // flag says whether it continues this line. The last line's bottom sits at height minus
          // paddingTopBottom.
          val bottom = if (preTextPart != null) {
            when {
              preTextPart!!.spaced -> preTextPart!!.bounds.top - it.bottomSpacing
              else -> preTextPart!!.bounds.top - it.topSpacing
            }
          } else {
            height.toFloat() - config.paddingTopBottom
          }
          val top: Float = bottom - it.textSize
          it.setBounds(left, top, right, bottom)
          it.draw(canvas)
          preTextPart = it
        }
      }
      RIGHT_BOTTOM -> {
        // Uses the same upward layout as LEFT_BOTTOM, but right-aligns each line at the width
        // minus horizontalPadding.
        for (i in textList.size - 1 downTo 0) {
          val it = textList[i]
          val right = width.toFloat() - it.horizontalPadding
          val left: Float = right - it.measureWidth()
          val bottom = if (preTextPart != null) {
            when {
              preTextPart!!.spaced -> preTextPart!!.bounds.top - it.bottomSpacing
              else -> preTextPart!!.bounds.top - it.topSpacing
            }
          } else {
            height.toFloat() - config.paddingTopBottom
          }
          val top: Float = bottom - it.textSize
          it.setBounds(left, top, right, bottom)
          it.draw(canvas)
          preTextPart = it
        }
      }
      else -> {
        // Any other position centers the text block
        val summedHeight: Float = textList.mapIndexed { index, textPart ->
          if (textPart.spaced) {
            // Adds each later line's height plus the gap before it, while the first line adds 0;
            // the block's top is then placed half of this sum above the image's vertical middle.
            textPart.textSize + textPart.bottomSpacing
          } else {
            if (index == 0) return@mapIndexed 0f
            textPart.textSize + textPart.topSpacing
          }
        }.sum()
        val top = height / 2f - summedHeight / 2f
        textList.forEach {
          val textWidth = it.measureWidth()
          // Each line is centered horizontally on its own measured width, and horizontalPadding is
          // not used here.
          val left = (width / 2f) - (textWidth / 2f)
          val right = left + textWidth
          val needAddWidth = preTextPart != null
          val lastBottom = when {
            needAddWidth && it.spaced -> {
              preTextPart!!.bounds.bottom + it.bottomSpacing
            }
            needAddWidth -> {
              preTextPart!!.bounds.bottom + it.topSpacing
            }
            else -> {
              top
            }
          }
          val bottom = lastBottom + it.textSize
          it.setBounds(left, lastBottom, right, bottom)
          it.draw(canvas)
          preTextPart = it
        }
      }
    }
    // Keeps the source extension whichever format is chosen; e.g. photo.jpg with position 2
    // becomes photo-marker-2.jpg in the same folder.
    val newFileName = "${file.nameWithoutExtension}-marker-${config.position}.${file.extension}"
    val newFile = File(file.parentFile, newFileName)
    // compress returns false on failure, which turns into a null return; use closes the stream
    // either way.
    val result = FileOutputStream(newFile).use { outputStream ->
      if (config.saveFormatPNG) {
        bitmapWithMark.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
      } else {
        bitmapWithMark.compress(
          Bitmap.CompressFormat.JPEG,
          config.saveQuality,
          outputStream
        )
      }
    }
    return when {
      result -> newFile
      else -> null
    }
  }
}
