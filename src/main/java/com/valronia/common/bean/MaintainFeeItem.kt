/*
 * Describes one fee line with a display name, an amount text and a type code that matches one of
 * the TAG constants.
 */
package com.valronia.common.bean

import java.io.Serializable

class MaintainFeeItem : Serializable {
    var priceName: String? = ""
    var priceAmountText: String? = ""
    var type: Int = 0

    companion object {
        //总金额
        const val TAG_TOTAL_AMOUNT = 1

        //减免金额
        const val TAG_REDUCTION_AMOUNT = 2

        //优惠券抵扣金额
        const val TAG_COUPON_DEDUCTION_AMOUNT = 3

        //实际应收金额
        const val TAG_ACTUAL_RECEIVABLE_AMOUNT = 4

        //公司优惠
        const val TAG_FIRM_DISCOUNTS = 5
    }

    /**
     * Tests the argument, not this item's type field; passing 2 returns true and any other number
     * returns false.
     */
    fun isReductionAmountFeeItem(feeType: Int): Boolean {
        return TAG_REDUCTION_AMOUNT == feeType
    }

    fun isTotalAmountFeeItem(feeType: Int): Boolean {
        return TAG_TOTAL_AMOUNT == feeType
    }
}
