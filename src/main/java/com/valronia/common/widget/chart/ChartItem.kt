/*
 * Holds one chart entry; the generated equals, hashCode and copy use only the five constructor
 * values, not the geometry and state fields declared in the body.
 */
package com.valronia.common.widget.chart

import android.graphics.PointF
import android.graphics.RectF

data class ChartItem(
    val title: String,
    private val subTitle:String,
    val color : Int,
    private val value: Float,
    val onlyDrawColor:Boolean
) {
    private val bounds = RectF()
    private val labelBounds = RectF()
    private var startPoint = PointF()
    private var endPoint = PointF()
    private var centerPoint = PointF()
    private var state = 1

    companion object
}
