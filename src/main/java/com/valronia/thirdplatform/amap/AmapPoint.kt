/*
 * Holds a name with a latitude and longitude that cannot change after construction.
 * NavigationHelper reads these to build map app links and builds a converted copy for Baidu.
 */
package com.valronia.thirdplatform.amap

/**
 * 高德地图点
 */
class AmapPoint(
    private val name: String,
    private val latitude: Double,
    private val longitude: Double
) {

    companion object {
        fun create(pointName: String, latitude: Double, longitude: Double): AmapPoint {
            return AmapPoint(pointName, latitude, longitude)
        }
    }

    fun getName(): String {
        return this.name
    }

    fun getLatitude(): Double {
        return this.latitude
    }

    fun getLongitude(): Double {
        return this.longitude
    }
}
