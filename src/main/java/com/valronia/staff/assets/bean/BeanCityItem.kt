/*
 * Serializable city record for the CN interface; chinese() returns the area name, or an empty
 * string when the name is null.
 */
package com.valronia.staff.assets.bean

import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

/**
 * 城市信息
 *
 */
data class BeanCityItem(
    val areaId: String? = "",    // 区域ID
    val areaCode: String? = "",  // 区域编号
    val areaName: String? = "",  // 区域城市名称
    val firstLetter: String? = ""   // 区域城市名称首字母
) : CN, Serializable {

    override fun chinese(): String {
        return areaName ?: ""
    }


}
