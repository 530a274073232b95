/*
 * Serializable trajectory result holding start and end coordinates, addresses and times, a
 * distance as text, and a list of location points with coordinates, speed, direction and stop
 * markers.
 */
package com.valronia.staff.monitor.bean

import java.io.Serializable

/**
 * 轨迹 返回数据 对象
 */
data class BeanTrajectory(
    val startLng: Double? = 0.0,
    val startLat: Double? = 0.0,
    val startAddRess: String? = "",
    val startCreateDate: String? = "",
    val endtLng: Double? = 0.0,
    val endLat: Double? = 0.0,
    val endAddRess: String? = "",
    val endCreateDate: String? = "",
    val distance: String? = "",
    val pointList: ArrayList<LocationPoint>? = ArrayList()
) : Serializable {

    /**
     * speed, stopPoint, startStopPoint, endStopPoint and isStop have no defaults, so every point
     * must supply them; address, isStop and isStopText are var and can change after construction.
     */
    data class LocationPoint(
        val lngBaidu: Double = 0.0,
        val latBaidu: Double = 0.0,
        val createDate: String = "",
        val speed: Double,
        val directionval: Int = 0,
        val stopPoint: Boolean,
        val stopDuration: Long = 0,
        val stopDurationDetail: String = "",
        val startStopPoint: Boolean,
        val endStopPoint: Boolean,
        /**地理位置信息**/
        var address: String? = null,
        /**是否可停车**/
        var isStop: Boolean,
        /**停留时间**/
        var isStopText: String = ""
    ) : Serializable
}
