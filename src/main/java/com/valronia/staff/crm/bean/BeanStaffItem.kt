/*
 * Serializable staff entry that exposes its name through CN.
 */
package com.valronia.staff.crm.bean

import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

data class BeanStaffItem(val staffId: String? = null, val name: String? = null) : CN, Serializable {
    override fun chinese(): String {
        // A null name yields an empty string.
        return name ?: ""
    }
}
