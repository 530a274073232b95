/*
 * Converts an angle in degrees and a radius around a center into screen coordinates. Zero degrees
 * points along +x, and because screen y grows downward, positive angles turn clockwise.
 */
package com.valronia.common.widget.chart.util

import android.graphics.PointF

object PointUtil {
    /** 根据半径和角度求点坐标【极坐标转笛卡尔坐标】*/
    fun polarToCartesian(cx: Float, cy: Float, radius: Float, angleDegrees: Float): PointF {
        val outPoint = PointF()
        outPoint.x = (cx + radius * Math.cos(Math.toRadians(angleDegrees.toDouble()))).toFloat()
        outPoint.y = (cy + radius * Math.sin(Math.toRadians(angleDegrees.toDouble()))).toFloat()
        return outPoint
    }

}
