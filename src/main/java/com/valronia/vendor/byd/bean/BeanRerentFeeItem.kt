/*
 * One row of BeanRerentFeeInfo.contents, pairing a fee label (left) with its amount text (right).
 */
package com.valronia.vendor.byd.bean

data class BeanRerentFeeItem(
        var left: String? = null,
        var right: String? = null
)
