/*
 * Holds similar report figures as text; every field is a nullable String.
 */
package com.valronia.staff.report.bean

class ReportTipsBean {
    var carNum: String? = null
    var czRentNum: String? = null
    var czDeliverNum: String? = null
    var czBackNum: String? = null
    var czMoney: String? = null
}
