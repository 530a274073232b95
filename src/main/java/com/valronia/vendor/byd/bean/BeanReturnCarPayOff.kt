/*
 * Holds one payment line's name, amount and label visibility for returning a car.
 */
package com.valronia.vendor.byd.bean

data class BeanReturnCarPayOff(
    var paymentName: String? = null,
    var paymentAmount: String? = null,
    var isShowLabel: Boolean = false
)
