package com.valronia.vendor.byd.bean

import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.OrderUser

/**
 * Every property has a default, so an instance can be built with no arguments; the Int states
 * default to 0, which matches none of the KEY_ constants below.
 */
data class BeanRentCarDetail(
        var order: BeanOrder? = null,    //租车信息
        var car: CarConfig? = null,      //租赁车型
        var user: OrderUser? = null,     //用户信息
        var depositBillList: ArrayList<BeanDepositBill>? = null, //支付明细
        var payList: ArrayList<BeanPayItem>? = null,
        var gainBackStatus: Int = 0,  //取还车状态 KEY_AWAIT_RENT_CAR=10 KEY_ALREADY_RETURN_CAR=21
        var flowType: Int = 0,    //租车流程 KEY_BRUSH_FACE=1刷脸 KEY_CONTRACT_SIGN=2租车合同签署
        var signerStatus: Int = 0    //签约状态
) {

    /**
     * 租车流程
     * 租车流程 KEY_BRUSH_FACE=1刷脸 KEY_CONTRACT_SIGN=2租车合同签署
     */
    companion object {
        /**
         * 刷脸程序
         */
        const val KEY_BRUSH_FACE = 1
        /**
         * 合同签署
         */
        const val KEY_CONTRACT_SIGN = 2

        /**
         * 租车流程 KEY_AWAIT_RENT_CAR=10待取车
         */
        const val KEY_AWAIT_RENT_CAR = 10
        /**
         * 租车流程 KEY_RENT_CAR_AWAIT_PAY=11待付款
         */
        const val KEY_RENT_CAR_AWAIT_PAY = 11
        /**
         * 租车流程 KEY_AWAIT_RETURN_CAR=20待还车
         */
        const val KEY_AWAIT_RETURN_CAR = 20
        /**
         * 租车流程 KEY_ALREADY_PAY=22已支付
         */
        const val KEY_ALREADY_PAY = 22
        /**
         * 租车流程 KEY_ALREADY_SETTLE=23已结算
         */
        const val KEY_ALREADY_SETTLE = 23
        /**
         * 租车流程 KEY_ALREADY_RETURN_CAR=21还车完成
         */
        const val KEY_ALREADY_RETURN_CAR = 21
    }

    /**
     * 合同是否签署
     */
    fun isContractSignComplete(status: Int): Boolean {
        // Only the value passed in is tested, not signerStatus; the result is true just for 2.
        return status == 2
    }


    /**
     * 支付明细
     */
    data class BeanPayItem(
            var payMethod: Int = 0,
            var payChannel: Int = 0,
            var payName: String? = ""
    )


    /**
     * 支付条目
     * {
     * "depositBillNo": "YZ20181108191750264934205", //账单编号
     * "depositName": "预授权费", //押金名称
     * "totalAmount": "2048.80", //金额
     * "payAmount": "100.00", //已支付金额
     * "billTransNo": "YZ20181108191750264934205", //三方支付流水号
     * "tradeType": 2, //交易类型:1 先享后付 ; 2 预授权
     * "financialAmountType": "+",//账单费用金额类型 + - =
     * "needPay":1,//1:是 0:否
     * "depositNeedPayConfig":1, // 1:必选; 2:不需要; 3:可选; 4:车辆违章进行抵扣押金
     * "status": 1, //1：支付成功; 2：已退款
     * "depositType": "Y0001",//渠道押金类型
     * }
     */
    data class BeanDepositBill(
            var depositBillNo: String? = "",
            var depositName: String? = "",
            var totalAmount: String? = "",
            var payAmount: String? = "",
            var billTransNo: String? = "",
            var tradeType: Int = 0,
            var financialAmountType: String? = "",
            var needPay: Int = 0,
            var depositNeedPayConfig: Int = 0,
            var status: Int = 0,
            var depositType: String? = ""
    ) {

        /**
         * 1：是否为车辆押金
         *  Y0001 -> 车辆押金
         */
        fun isCarDeposit(depositType: String): Boolean {
            // The parameter shadows the depositType property, so the caller supplies the code; the
            // match is exact and case-sensitive.
            return depositType == "Y0001"
        }

        /**
         * 2：是否全部支付
         * @return true 即为全部支付
         */
        fun isAlreadyAllPay(status: Int): Boolean {
            // This reads the argument, not the status property it shadows; the result is true only
            // for 2.
            return status == 2
        }

        /**
         * 3：是否默认选择
         * @return true 即为需要默认选中都tab
         */
        fun isDefaultSelected(status: Int): Boolean {
            // True only for 1; any other status, including 0 from the default, is not selected.
            return status == 1
        }

        /**
         * These values follow the depositNeedPayConfig codes 1 to 4 listed in the sample above.
         */
        companion object {

            /**
             * 押金支付配置 1:必选 2:不需要 3:可选
             */
            const val TAG_MUST_PAY = 1
            const val TAG_NO_PAY = 2
            const val TAG_SELECTABLE_PAY = 3

            /**
             * 4: 车辆违章进行抵扣押金
             */
            const val TAG_CAR_TO_VIOLATION_OF_DEPOSIT = 4
        }

    }


}
