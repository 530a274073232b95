package com.valronia.vendor.byd.bean

import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.OrderUser

import java.util.ArrayList

/**
 * @fileName BeanReturnCarDetail
 * @desc 还车详情的数据结构
 */

data class BeanReturnCarDetail(
    var order: BeanOrder? = null,
    var car: CarConfig? = null,
    var user: OrderUser? = null,
    var depositBillList: ArrayList<BeanDepositBill>? = null,
    var settlementBill: BeanSettlementBill? = null,
    var payList: ArrayList<BeanPayItem>? = null,
    /**
     * 	归还状态：0代表正常   1 一般故障 2 安全故障
     */
    var gainBackStatus: Int = 0,
    /**
     * 流程类型21-已还车22-已支付23-已结算
     * @see [BeanReturnCarDetail]
     */
    var flowType: Int = 0,
    /**
     * 流程阶段：流程类型（20-待还车 21-已还车 22-已支付 23-已结算）
     * 流程阶段 -- 合同签署的状态 0-待签署 1-签署中 2-已签署
     */
    var signerStatus: Int = 0
) {
    /**
     * Values 20 to 23 are the flowType stages listed on flowType. 10, 11, 1 and 2 lie outside that
     * range.
     */
    companion object {
        /** 还车阶段 -- 流程类型 -- 待还车 In the process of returning the car **/
        const val KEY_AWAIT_RETURN_CAR = 20

        /** 还车阶段 -- 流程类型 -- 已还车 After the car returned **/
        const val KEY_ALREADY_RETURN_CAR = 21

        /** 还车阶段 -- 流程类型 -- 已支付 After the car paied **/
        const val KEY_ALREADY_PAY = 22

        /** 还车阶段 -- 流程类型 -- 已结算 After the car settled **/
        const val KEY_ALREADY_SETTLE = 23

        /** 还车后的流程 -- 租车 -- 待租车 Rent after the car return is to wait for the rented car **/
        const val KEY_AWAIT_RENT_CAR = 10

        /** 还车后的流程 -- 租车 -- 租车待支付 Rent after the car returned is to rent out the payment **/
        const val KEY_RENT_CAR_AWAIT_PAY = 11

        /** 还车后的流程 -- 还车阶段 -- 还车刷脸 Rent to return to the car to brush face **/
        const val KEY_BRUSH_FACE = 1

        /** 还车后的流程 -- 还车阶段 -- 还车签约 Rent to return the contract signed **/
        const val KEY_CONTRACT_SIGN = 2
    }

    /**
     * 租车阶段 -- 换车签约 合同签署的状态 0-待签署 1-签署中 2-已签署
     */
    fun isContractSignComplete(signerStatus: Int) = signerStatus == 2

    /**
     * The helper methods check the argument passed in, not this bill's own fields, so callers must
     * pass status or depositType themselves. isViolationDeposit takes a non-null String, but
     * depositType is String?, so a null must be handled first. Amounts are Strings and must be
     * parsed before any arithmetic.
     */
    data class BeanDepositBill(
        /** 定金缴纳单号 **/
        var depositBillNo: String? = "",
        /** 定金名称 **/
        var depositName: String? = "",
        /** 金额总额 **/
        var totalAmount: String? = "",
        /**
         * 最终定金支付金额
         */
        var payAmount: String? = "",
        /**
         * 定金交易号
         */
        var billTransNo: String? = "",
        /**
         *  业务类型
         */
        var tradeType: Int = 0,

        /**
         * 金额类型 付款/退款
         */
        var financialAmountType: String? = "",
        /**
         * 是否需要支付 0-不需要支付 1-需要支付
         */
        var needPay: Int = 0,
        /**
         * 定金缴纳提示 0-定金不能缴纳 1-定金可以缴纳
         */
        var depositNeedPayConfig: Int = 0,
        /**
         * 定金状态: 0-未支付 1-待支付 2-已支付 3-已退款 4-已转抵扣
         */
        var status: Int = 0,
        /**
         * 定金类型： Y0001-普通定金（缴纳之后需要退还），Y0002-违章定金(需要转移到违章费用中去)
         */
        var depositType: String? = ""
    ) {
        /**
         * These tags are a separate scale from needPay (0/1). isDefaultSelected is true only for
         * TAG_MUST_PAY (1).
         */
        companion object {
            /** 必须支付 Must pay **/
            const val TAG_MUST_PAY = 1

            /** 无需支付 No pay **/
            const val TAG_NO_PAY = 2

            /** 可选支付 Selectable pay **/
            const val TAG_SELECTABLE_PAY = 3

            /** 换车给违章定金的转移 Car to violation of deposit **/
            const val TAG_CAR_TO_VIOLATION_OF_DEPOSIT = 4
        }

        /**
         * 是否是违章定金
         */
        fun isViolationDeposit(depositType: String) = depositType == "Y0002"

        /**
         * 用于判断是否已支付完成
         */
        fun isAlreadyAllPay(status: Int) = status == 2

        /** 是否默认选中 Default is selected **/
        fun isDefaultSelected(tag: Int) = tag == TAG_MUST_PAY
    }

    /**
     * Both payMethod and payChannel default to 0, which is outside their documented code ranges.
     */
    data class BeanPayItem(
        /** 选中的支付方式： 1-闪电支付,2-在线支付,3-收银台,4-对冲支付 **/
        var payMethod: Int = 0,
        /** 选中的支付渠道：  1-支付宝,2-微信,3-对公转账,4-银行卡转账,5-线下付款 **/
        var payChannel: Int = 0,
        /** 选中的支付方式名称 **/
        var payName: String? = ""
    )

    /** 结算清单 Settlement of the list **/
    data class BeanSettlementBill(
        /** 结算单编号 **/
        var billNo: String? = "",
        /** 结算单金额详情 **/
        var priceDetails: ArrayList<BeanBillOfFirstLayerItem>? = null,
        /**
         *  业务类型
         */
        var tradeType: Int = 0,

        /**
         * 金额类型 付款/退款
         */
        var financialAmountType: String? = ""
    ) {

        data class BeanBillOfFirstLayerItem(
            /** 一级结算单明细名称类型  1:租车费、2:租车费补缴、3:租车费退款、4:租车费抵扣、5:租车费补贴、6:租车费调账 **/
            var priceName: String? = "",
            /** 一级结算单明细收费详情 **/
            var priceDetails: ArrayList<BeanBillOfSecondLayerItem>? = null
        ) {

            /**
             * createType defaults to -1 when the field is not supplied. Each of the three levels
             * keeps its priceDetails as a nullable list that defaults to null, so walking the tree
             * must check for null at every level.
             */
            data class BeanBillOfSecondLayerItem(
                /** 二级结算单明细行项目类型 **/
                var priceCode: String? = null,
                /** 二级结算单明细名称或子类型 **/
                var priceName: String? = "",
                /** 二级结算单明细金额 **/
                var priceAmountText: String? = "",
                /** 二级结算单明细收费类型 1:可修改的减项, 2:可修改的加项, 3:不可修改加项, 4:不可修改应收, 5:只做展示信息 **/
                var type: Int = 0,
                /**
                 * 是换车还是衍生车， 透传判断
                 */
                var createType: Int = -1,
                /** 三级结算单明细收费详情 **/
                var priceDetails: ArrayList<BeanBillOfThirdLayerItem>? = null
            ) {
                /**
                 * TAG_CAN_EDIT_SUM_AMOUNT and TAG_TOTAL_AMOUNT both equal 1, so a check against
                 * either one matches the same items. These constants start at 0, while the type
                 * field documents codes 1 to 5.
                 */
                companion object {
                    /** 可修改的减项， Can modify the term deduction **/
                    const val TAG_CAN_EDIT_REDUCE_AMOUNT = 0

                    /** 可修改的可加项， Can modify the term plus item **/
                    const val TAG_CAN_EDIT_SUM_AMOUNT = 1

                    /** 总金额 Total amount **/
                    const val TAG_TOTAL_AMOUNT = 1

                    /** 不可修改的加项， Can not modify the term plus item **/
                    const val TAG_REDUCTION_AMOUNT = 2

                    /** 不可修改的减项， Can not modify the term reduce item **/
                    const val TAG_COUPON_DEDUCTION_AMOUNT = 3

                    /** 不可修改的应收， Can not modify the term receivable amount **/
                    const val TAG_ACTUAL_RECEIVABLE_AMOUNT = 4

                    /** 不可透出的显示 **/
                    const val TAG_FIRM_DISCOUNTS = 5
                }

                /**
                 * handleType defaults to 1, and isAlreadyAllPay only accepts 0, so an item built
                 * with defaults never counts as paid.
                 */
                data class BeanBillOfThirdLayerItem(
                    /** 交易号 有退款的情况下会有此字段 **/
                    var billTransNo: String? = null,
                    /** 收费处理方：001—用户支付，002—门店收取 **/
                    var handleType: Int = 1,
                    /** 三级结算单行项目类型（如CAR_P01,CAR_P02） **/
                    var priceCode: String? = null,
                    /** 三级结算单行项目名称 **/
                    var priceName: String? = null,
                    /** 三级结算单行项目收费金额描述-客户可见 **/
                    var priceAmountText: String? = null
                ) {

                    /**
                     * 用于判断是否已支付完成
                     */
                    fun isAlreadyAllPay(handleType: Int) = handleType == 0

                    /**
                     * These values are Strings with leading zeros, while handleType is an Int.
                     * They must be converted before comparing; for example "001".toInt() gives 1,
                     * the default handleType.
                     */
                    companion object {
                        /**
                         * handleType 收费处理方：001—用户支付，002—门店收取
                         */
                        const val TAG_AMOUNT_PAYER_CLIENT = "001"

                        const val TAG_AMOUNT_PAYER_STORE = "002"
                    }
                }
            }
        }
    }
}
