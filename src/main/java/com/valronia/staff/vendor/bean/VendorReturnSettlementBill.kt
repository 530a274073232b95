/*
 * Holds a return settlement bill's line items, identifiers and amounts. Its amounts are nullable
 * strings, while VendorDepositBill uses BigDecimal.
 */
package com.valronia.staff.vendor.bean

import com.valronia.common.bean.SettleOrderItem

class VendorReturnSettlementBill {

    var priceDetails:ArrayList<SettleOrderItem>?=null
    var tradeType:Int = 0
    var billNo:String?=""
    var billTransNo:String?=""
    var financialAmountType:String?=""
    var shouldPayAmount:String?=""
    var payedAmount:String?=""
    var handleType=1

    /**
     * The class has no status field, so the caller supplies the status. Only 0 counts as fully
     * paid.
     */
    fun isAlreadyAllPay(status: Int):Boolean{
        return status==0
    }
}
