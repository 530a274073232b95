/*
 * Groups four nullable report sections; data3 and data4 both hold ArrearsBean lists.
 */
package com.valronia.staff.report.bean

import java.util.ArrayList

class ReportBean {
    var data1: ReportCountBean? = null
    var data2: PurposeBean? = null
    var data3: ArrayList<ArrearsBean>? = null
    var data4: ArrayList<ArrearsBean>? = null
}
