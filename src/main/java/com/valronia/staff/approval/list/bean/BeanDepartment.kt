/*
 * Serializable structure record whose CN implementation uses structName as its Chinese text.
 */
package com.valronia.staff.approval.list.bean

import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

data class BeanDepartment(
        val belongCityCode: String? = "",
        val belongCityName: String? = "",
        val structCode: String? = "",
        val structId: String? = "",
        val structName: String? = "",
        val structType: String? = ""
) : CN, Serializable {

    /**
     * A null structName gives an empty string, so this never returns null.
     */
    override fun chinese(): String {
        return structName ?: ""
    }
}
