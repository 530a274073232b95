/*
 * Holds a city's area id, code, name and first letter, and is serializable and usable as CN.
 */
package com.valronia.vendor.byd.bean

import com.valronia.core.utils.pinyin.CN

import java.io.Serializable

data class BeanCity(var areaId: String? = "", var areaCode: String? = "",
                    var areaName: String? = "", var firstLetter: String? = "") : CN, Serializable {
    /**
     * Returns areaName, or an empty string when it is null, so this never returns null.
     */
    override fun chinese(): String {
        return areaName ?: ""
    }
}
