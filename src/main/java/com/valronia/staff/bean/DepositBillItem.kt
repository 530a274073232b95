package com.valronia.staff.bean

import java.io.Serializable

class DepositBillItem : Serializable {
     companion object {
        const val NO_PAY = 0
        const val PART_ALREADY_PAY = 1
        const val ALREADY_PAY = 2

        const val Y0001 = "Y0001"//车辆押金
        const val Y0002 = "Y0002"//交通违章
        const val Y0003 = "Y0003"//车辆无忧
        const val Y0004 = "Y0004"//其他费用

        const val C0002 = "C0002"//购买车辆
        const val C0003 = "C0003"//分期

        //该支付方式允许的支付类型
         const val ALL_NOT_SUPPORT = 0//均不支持
         const val ONLY_ACTUALLY_PAID = 1//只支持实际支付
         const val ONLY_PRE_AUTHORIZATION = 2//只支持预授权类型
         const val ALL_SUPPORT = 3//实际支付和预授权均支持
    }

    var validTradeTypeForBankCard = 0 // 0 不支持 1 只支持实际支付 2只支持预授权, 3实际支付和预授权均支持
    var feeName: String? = "" //费用名称
    var feeType: String? = "" //费用类型
    var feeBillNo: String? = "" //账单号
    var feeAmount: String? = "" //  应支付订单金额 无逗号拼接
    /**
     * Starts at -1, which matches no payment constant, so an unset item is in no payment state.
     */
    var status = -1 // 支付状态
    var comment: String? = ""

    /**
     * Tests the argument, not this item's status; only 2 counts, so a partly paid bill (1) returns
     * false.
     */
    fun isAlreadyPayCarDeposit(status: Int)=status == ALREADY_PAY
}
