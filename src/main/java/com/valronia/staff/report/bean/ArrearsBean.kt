package com.valronia.staff.report.bean

/**
 * Arrears of one city (cityName) or one customer (custName), by age of the debt.
 */
class ArrearsBean {
    var cityName: String? = null
    var custName: String? = null
    var oweList: ArrayList<ArrearsItemBean>? = null
}
