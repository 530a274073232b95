/*
 * Stores one city record and implements CN by returning areaName, or an empty string when areaName
 * is null.
 */
package com.valronia.thirdplatform.select.city.bean

import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

data class BeanCity(
    val areaId: String? = "",
    val areaCode: String? = "",
    val areaName: String? = "",
    val firstLetter: String? = ""
) : CN, Serializable {
    override fun chinese(): String = areaName ?: ""
}
