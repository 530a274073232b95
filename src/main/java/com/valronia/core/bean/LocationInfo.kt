package com.valronia.core.bean

import java.io.Serializable

/**
 * A picked province, city and area: their ids and names.
 */
class LocationInfo : Serializable {
    var provinceId: Int? = null
    var provinceName: String? = null
    var cityId: Int? = null
    var cityName: String? = null
    var areaId: Int? = null
    var areaName: String? = null
}
