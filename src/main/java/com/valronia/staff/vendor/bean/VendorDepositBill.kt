/*
 * Holds one deposit bill's amounts, identifiers and integer codes, with helpers that compare a
 * code to a fixed value. The helpers test the argument they are given rather than the bill's own
 * fields, so callers pass values such as bill.status or bill.needPay themselves.
 */
package com.valronia.staff.vendor.bean

import java.math.BigDecimal

class VendorDepositBill {

    var depositBillNo: String? = ""
    var depositName: String? = ""
    /**
     * Starts at zero rather than null, so a new bill can be used in BigDecimal arithmetic without
     * a null check.
     */
    var totalAmount = BigDecimal(0)
    var payAmount = BigDecimal(0)
    var billTransNo: String? = ""
    var tradeType: Int = 0
    var financialAmountType: String? = ""
    var needPay: Int = 0
    var depositNeedPayConfig: Int = 0
    var status: Int = 0
    var depositType: String? = ""

    fun isViolationDeposit(depositType: String): Boolean {
        return depositType == "Y0002"
    }

    fun isCarDeposit(depositType: String): Boolean {
        return depositType == "Y0001"
    }

    /**
     * Status 2 counts as fully paid here, while VendorReturnSettlementBill uses 0 for its check of
     * the same name.
     */
    fun isAlreadyAllPay(status: Int): Boolean {
        return status == 2
    }

    /**
     * For example, needPay 1 returns true, and 2 or 3 return false.
     */
    fun isDefaultSelected(needPay: Int): Boolean {
        return needPay == TAG_MUST_PAY
    }

    companion object{

        const val TAG_MUST_PAY = 1

        const val TAG_NO_PAY = 2

        const val TAG_SELECTABLE_PAY = 3

        const val TAG_CAR_TO_VIOLATION_OF_DEPOSIT = 4

    }

}
