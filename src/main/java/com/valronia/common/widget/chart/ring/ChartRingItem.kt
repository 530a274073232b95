/*
 * Holds one ring-chart segment: its fixed title, color, value and divider and color-only flags,
 * plus mutable geometry (points, bounds, sweep angle, progress) that drawing code fills in.
 * Equality, hashing and the string form use only the five constructor values, so two items with
 * different geometry still compare equal.
 */
package com.valronia.common.widget.chart.ring

import android.graphics.PointF
import android.graphics.RectF

class ChartRingItem(val title: String, val color: Int, val value: Int, val hasDivider: Boolean, private val onlyDrawColor: Boolean) {

    var startPoint = PointF()
    val midPoint = PointF()
    val endPoint = PointF()
    var progress = 0f
    val bounds = RectF()
    var sweepAngle = 0f
    private var mode = 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChartRingItem) return false

        if (title != other.title) return false
        if (color != other.color) return false
        if (value != other.value) return false
        if (hasDivider != other.hasDivider) return false
        return onlyDrawColor == other.onlyDrawColor
    }

    /**
     * Folds the same five fields that equals compares, using the usual multiply-by-31 step with
     * booleans counted as 1 or 0, so equal items always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + color
        result = 31 * result + value
        result = 31 * result + (if (hasDivider) 1 else 0)
        result = 31 * result + (if (onlyDrawColor) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ChartRingItem(title=$title, color=$color, value=$value, hasDivider=$hasDivider, onlyDrawColor=$onlyDrawColor)"
    }

    companion object
}
