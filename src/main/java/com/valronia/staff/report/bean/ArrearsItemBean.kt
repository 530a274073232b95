/*
 * Holds one arrears entry: an order number, an optional owed amount and a description.
 */
package com.valronia.staff.report.bean

import java.math.BigDecimal

class ArrearsItemBean {
    var orderNum: Int = 0
    var oweAmount: BigDecimal? = null
    var desc: String? = null     // 描述
}
