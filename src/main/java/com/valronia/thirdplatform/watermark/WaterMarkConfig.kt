/*
 * Holds the settings for one watermark job: the text lines, a position code read by
 * WatermarkRenderer, the edge padding, the output format and the JPEG quality, with hand-written
 * equality.
 */
package com.valronia.thirdplatform.watermark

class WaterMarkConfig(
  val textList: ArrayList<TextPart>,
  val position: Int,
  val paddingTopBottom: Float,
  val saveFormatPNG: Boolean,
  val saveQuality: Int
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is WaterMarkConfig) return false

    // TextPart does not override equals, so two lists match only when they hold the same TextPart
    // instances in the same order.
    if (textList != other.textList) return false
    if (position != other.position) return false
    // Float.compare treats NaN as equal to itself, which keeps this consistent with the Float
    // hashCode below.
    if (java.lang.Float.compare(paddingTopBottom, other.paddingTopBottom) != 0) return false
    if (saveFormatPNG != other.saveFormatPNG) return false
    if (saveQuality != other.saveQuality) return false

    return true
  }

  override fun hashCode(): Int {
    var result = textList.hashCode()
    result = 31 * result + position
    result = 31 * result + paddingTopBottom.hashCode()
    result = 31 * result + (if (saveFormatPNG) 1 else 0)
    result = 31 * result + saveQuality
    return result
  }

  override fun toString(): String {
    return "MultipleLineWaterMarkerConfig(textList=$textList, position=$position, paddingTopBottom=$paddingTopBottom, saveFormatPNG=$saveFormatPNG, saveQuality=$saveQuality)"
  }

  companion object
}
