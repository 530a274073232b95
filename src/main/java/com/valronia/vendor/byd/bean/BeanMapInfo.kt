package com.valronia.vendor.byd.bean

/**
 * 经纬度信息
 */
data class BeanMapInfo(
        var longitudeLatitudeStr: String? = null, //经度,维度
        var shortAddress: String? = null, //地址名称
        var longAddress: String? = null //地址全称
)
