/*
 * Holds report counts as Ints defaulting to zero, a nullable BigDecimal amount, and an update time
 * kept as text.
 */
package com.valronia.staff.report.bean

import java.math.BigDecimal

class ReportCountBean {
    var totalCarNum: Int = 0
    var czRentingNum: Int = 0
    var czDeliverNum: Int = 0
    var czBackNum: Int = 0
    var czPayMoney: BigDecimal? = null
    var lastUpdateTime: String? = null
}
