/*
 * Serializable pay type holding a code, a display name and a numeric status.
 */
package com.valronia.staff.bean

import java.io.Serializable

class BeanPayType : Serializable {
    var payTypeCode: Int = 0
    var payTypeName: String? = null
    var status: Int = 0

    fun paySuccess(status: Int) = status == 1
}
