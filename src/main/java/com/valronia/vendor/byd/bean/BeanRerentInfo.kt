/*
 * Holds the return time, supplier payment types and extra fee rows for a rerent order.
 */
package com.valronia.vendor.byd.bean

import java.util.ArrayList

data class BeanRerentInfo(
    var bookingBackCarTime: String? = null,
    var supplierPaymentTypeArray: ArrayList<BeanCreateOrderConfig.BeanPaymentType>? = null,
    var otherDisplayInfos: ArrayList<BeanRerentFeeInfo>? = null
)
