/*
 * Holds the figures a warehouse clerk settles when a car is returned. Amounts arrive as
 * preformatted text, and fee lines come as a nullable list. Two flags record whether a repair
 * deposit was added and whether the result was sent to the user.
 */
package com.valronia.staff.bean

import com.valronia.common.bean.MaintainFeeItem
import com.valronia.common.bean.SettleOrderItem

/**
 * 还车仓库员核算页面 Bean.
 */
class ReturnCarSettle {

    var orderNo: String = ""
    var totalAmountText: String = ""
    var couponDeductAmountText: String = ""
    var couponName: String = ""
    var reductionAmountText: String = ""
    /**
     * 实付款
     */
    var shouldPayAmountText: String = ""
    var businessDeductAmountText: String = ""
    var orderUserType: String = ""

    /**
     * 油费费用合计
     */
    var oilAmountText: String = ""
    /**
     * 油费费用优惠
     */
    var oilReductionAmountText: String = ""
    /**
     * 油费费用首付款
     */
    var oilRefundAmountText: String = ""

    /**
     * Stays null until assigned, so readers must handle null as well as an empty list.
     */
    var priceDetailList: ArrayList<SettleOrderItem>? = null
    var repairDepositPriceItem: MaintainFeeItem? = null
    var haveAddedRepairDeposit: Boolean = false
    var haveSentToUser: Boolean = false
}
