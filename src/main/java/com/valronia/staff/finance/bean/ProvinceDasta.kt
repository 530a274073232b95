/*
 * Serializable province record with its city list; toString gives the name, or an empty string
 * when it is null.
 */
package com.valronia.staff.finance.bean

import java.io.Serializable
import java.util.ArrayList

class ProvinceDasta : Serializable {
    var provinceId: Int? = 0
    var provinceName: String? = ""
    var cityDicDTOList: ArrayList<CityDicDTO>? = null
    var isSpecial: Int? = 0

    override fun toString(): String {
        return provinceName ?: ""
    }
}
