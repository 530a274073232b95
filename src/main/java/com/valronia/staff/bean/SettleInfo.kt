/*
 * Carries a flow's settlement data: fee totals and discounts as display text, deposit bill
 * numbers, pay-type lists, detail lists, and flags that choose which sections are displayed.
 * handleType takes one of the companion constants to say whether the balance is exact, receivable
 * or refundable. isContractSignComplete interprets a signing status that the caller passes in.
 */
package com.valronia.staff.bean

/**
 * 流程信息结算
 */
class SettleInfo {

    var flowType: Int = 0

    var channelCode: Int = 0

    //签示 1：待签 2：签约完成
    var signerStatus: Int = 0

    var orderNo: String = ""
    var consumeBillNo: String = ""
    /**
     * 费用合计
     */
    var totalAmountText: String = ""

    /**
     * 费用优惠
     */
    var reductionAmountText: String = ""

    /**
     * 优惠金额
     */
    var couponDeductAmountText: String = ""
    var couponName: String = ""

    /**
     * 实付款
     */
    var shouldPayAmountText: String = ""

    /**
     * 已付金额
     */
    var payedAmountText: String = ""

    /**
     * 处理方式：0：不补不退 1：应收 2：应退
     */
    var handleType: Int = -1

    /**
     * 退款金额
     */
    var refundAmountText: String = ""

    /**
     * 未付金额
     */
    var unpaidAmountText: String = ""

    var canDepositDeduction: Boolean = false
    var canDisplayPayPrice: Boolean = false

    var settleBillNo: String = ""

    var canDisplayPayBreakRule: Boolean = false
    var canDisplayPayRepair: Boolean = false
    var canDisplayUnpayDetail: Boolean = false

    /**
     * 车辆保证金编号
     */
    var carDepositBillNo: String = ""

    /**
     * 违章保证金编号
     */
    var breakRuleDepositBillNo: String = ""

    /**
     * 车辆维修保证金编号
     */
    var repairDepositBillNo: String = ""

    /**
     * 商家抵扣费用
     */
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

    var feePayType: ArrayList<BeanPayType>? = null
    var illegalDepositPayType: ArrayList<BeanPayType>? = null
    var maintainDepositPayType: ArrayList<BeanPayType>? = null

    /**
     * These amounts default to the text "0", unlike the empty-string text fields above.
     */
    var feePayAmount: String = "0"
    var illegalDepositAmount: String = "0"
    var maintainDepositAmount:String = "0"


    var paymentAdvanceList: ArrayList<SettlementPayment>? = null
    var depositDetailList: ArrayList<SettleInfoItem>? = null
    var payDetailList: ArrayList<UncollectedPayDetailItem>? = null

    /**
     * 判断签约流程状态. 签约流程是否已完成
     * @param status
     * @return 已完成返回true; 否则返回false
     */
    fun isContractSignComplete(status: Int): Boolean {
        // Works only on the argument, not on signerStatus. For example, 2 gives true, while 1
        // (awaiting signature) or any other value gives false.
        return status == 2
    }

    companion object {

        /**
         * handleType value 0: nothing to collect and nothing to refund.
         */
        const val TAG_JUST_RIGHT = 0

        /**
         * 应收
         */
        const val TAG_AMOUNT_RECEIVABLE = 1

        /**
         * 应退
         */
        const val TAG_AMOUNT_REFUNDED = 2
    }
}
