package com.valronia.staff.finance.bean

import java.io.Serializable
import java.util.ArrayList

class CityDicDTO : Serializable {
    var cityId: Int? = 0
    var cityName: String? = ""
    var areaDicList: ArrayList<AreaDic>? = null

    /**
     * Shows only the name, or an empty string when cityName is null.
     */
    override fun toString(): String {
        return cityName ?: ""
    }
}
