/*
 * Holds one selectable entry that can be an area, an organisational structure or a staff member,
 * with selectType telling which. Through the pinyin CN interface it returns the matching name as
 * its Chinese text.
 */
package com.valronia.staff.crm.bean

import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

data class BeanCityAndDepartmentAndStaffItem(
    var selectType: Int? = null,

    /**
     * 地区ID
     */
    val areaId: String? = "",

    /**
     * 地区代码
     */
    val areaCode: String? = "",

    /**
     * 地区名称
     */
    val areaName: String? = "",

    /**
     * 首字母
     */
    val firstLetter: String? = "",

    /**
     * 结构名称
     */
    val structName: String? = "",

    /**
     * 结构代码
     */
    val structCode: String? = "",
    val name: String? = "",
    val account: String = "",
    val staffId: Int? = null,
) : CN, Serializable {

    /**
     * Picks the name by selectType: 0 gives areaName, 1 gives structName and 2 gives name. A null
     * field yields an empty string.
     */
    override fun chinese(): String {
        when (selectType) {
            0 -> {
                return areaName ?: ""
            }
            1 -> {
                return structName ?: ""
            }
            2 -> {
                return name ?: ""
            }
        }
        // Any other selectType, including null, ends here; for example, selectType 3 returns "".
        return ""
    }
}
