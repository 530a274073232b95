/*
 * Holds a return-car settlement where every amount is kept as preformatted text, the itemised
 * lines sit in a nullable list, and two flags record whether a repair deposit was added and
 * whether the bill went to the renter.
 */
package com.valronia.staff.vendor.bean

import com.valronia.common.bean.MaintainFeeItem
import com.valronia.common.bean.SettleOrderItem
import java.util.ArrayList

class ReturnCarSettle {

    var haveAddedRepairDeposit: Boolean = false

    /**
     * Null until assigned, so callers must check it before iterating.
     */
    var priceDetailList: ArrayList<SettleOrderItem>? = null
    var orderNo: String? = ""
    var totalAmountText: String? = ""
    var couponDeductAmountText: String? = ""
    var couponName: String? = ""
    var reductionAmountText: String? = ""
    var shouldPayAmountText: String? = ""
    var businessDeductAmountText: String? = ""
    var orderUserType: String? = ""
    var oilAmountText: String? = ""
    var oilReductionAmountText: String? = ""
    var oilRefundAmountText: String? = ""

    //已经发送给了租客
    var haveSentToUser: Boolean = false

    //维修金
    var repairDepositPriceItem: MaintainFeeItem? = null

}
