package com.valronia.staff.bean

/**
 * 首付款信息.
 */
class SettlementPayment {

    /**
     * 支付方式文案
     */
    var payMethodText = ""
    /**
     * 支付金额文案
     */
    var payAmountText = ""
    /**
     * 支付时间
     */
    var payTime = ""
    /**
     * 单据编号
     */
    var billNo = ""
    /**
     * 支付流水号
     */
    var payTransNo = ""
    /**
     * 已退文案
     */
    var refundAmountText = ""
}
