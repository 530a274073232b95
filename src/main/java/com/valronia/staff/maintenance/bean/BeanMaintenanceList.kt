/*
 * Holds one maintenance work order as mutable properties. Every property has a default, so an
 * instance can be built with no arguments and filled one field at a time. Times, mileages and fee
 * amounts are all kept as strings, so any parsing or arithmetic falls to the caller.
 * constructionType starts at 1 and constructionStatusAll at -1, and each code sits beside a string
 * field that carries its readable label. appListButton starts as null, so readers must handle an
 * order whose button set was never filled.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

/**
 * 描述  : 维修工单
 *
 */

data class BeanMaintenanceList(
        /**
         * 评价提交状态
         */
        var appraiseSubmited: Int = 0,

        /**
         *  id
         */
        var id: Int = 0,

        /**
         * 施工单号
         */
        var constructionNo: String = "",

        /**
         * 施工单负责人id
         */
        var createrId: Int = 0,

        /**
         * 施工单负责人姓名
         */
        var createrName: String = "",

        /**
         *  创建时间
         */
        var createTime: String = "",

        /**
         *  施工车辆车架号
         */
        var vehicleVin: String = "",

        /**
         *  车牌号
         */
        var vehicleLicense: String = "",
        /**
         * 施工单类型
         */
        var constructionType: Int = 1,

        /**
         * 施工单类型
         */
        var constructionTypeDisplay: String = "",  //表示语义的字符串

        /**
         * 施工单指派的施工维修店
         */
        var constructionGarageName: String = "",

        /**
         * 车辆报修时里程
         */
        var mileage: String = "",

        /**
         * 车辆报修人
         */
        var reportRepairName: String = "",

        /**
         * 车辆报修人手机号
         */
        var reportRepairPhone: String = "",

        /**
         * 施工单状态-已送修时间
         */
        var constructionSendTime: String = "",

        /**
         * 施工单状态-服务顾问-在厂
         */
        var receptionFactoryInName: String = "",

        /**
         * 进厂里程
         */
        var receptionFactoryInMileage: String = "",

        /**
         * 进厂时间
         */
        var constructionInTime: String = "",

        /**
         * 施工单状态-定损
         * 施工总额（含税）
         */
        var contructionTotalFeeAmountStr: String = "",

        /**
         * 施工单状态-定损
         * 优惠费用（含税）
         */
        var contructionDiscountFeeAmountStr: String = "",

        /**
         * 施工单状态-定损：定损金额
         */
        var contructionAfterTaxFeeAmountStr: String = "",

        /**
         * 定损人
         */
        var offererName: String = "",

        /**
         * 施工单状态-定损时间
         */
        var offerTime: String = "",

        /**
         * 施工单当前维修开始时间
         */
        var constructionStartTime: String = "",

        /**
         * 施工单状态-收车员-还车
         */
        var constructionEndUserName: String = "",

        /**
         * 施工单状态-收车员-还车
         * 出厂里程
         */
        var constructionEndMileage: String = "",

        /**
         * 施工单状态-收车员-还车时间
         */
        var constructionEndTime: String = "",

        /**
         * 施工单状态-服务顾问-还车
         */
        var receptionFactoryOutName: String = "",

        /**
         * 还车里程
         */
        var receptionFactoryOutMileage: String = "",

        /**
         * 施工单状态-流程结束时间
         */
        var constructionOutTime: String = "",

        /**
         * 取消原因
         */
        var constructionCancleReason: String = "",

        /**
         * 修改人
         */
        var updaterName: String = "",

        /**
         * 修改时间
         */
        var updateTime: String = "",

        /**
         * 定损单号
         */
        var lossNo: String = "",

        /**
         * 送修签名
         */
        var sendSignature: String = "",

        /**
         * 操作人姓名
         */
        var operationUserName: String = "",
        /**
         * 操作时间
         */
        var operationTime: String = "",
        /**
         * 按钮
         */
        var appListButton: BeanButton? = null,

        /**
         * 是否为合作施工
         */
        var isCooperation: Boolean = false,

        /**
         * 施工单状态
         */
        var constructionStatusAll: Int = -1,

        /**
         * 施工状态
         */
        var constructionStatusAllDisplay: String = ""

) : Serializable {

        // Groups the on/off flags for the actions an order can offer: starting repair, confirming
        // arrival, pre-check, added items, finishing, delivery, resubmission, materials, and asset
        // and manager review. All ten flags default to false, so an instance built with no
        // arguments offers no action and a caller turns on only the ones that apply. The class is
        // nested without inner, so it holds no reference to its enclosing order. Two instances
        // compare equal when all ten flags match.
        data class BeanButton(
                /**
                 * 开始维修|送修按钮，点击：开始维修
                 */
                var sendRepairButton: Boolean = false,

                /**
                 * 确认到店按钮，点击：确认到店
                 */
                var confirmArrivalButton: Boolean = false,

                /**
                 * 提交预验单按钮，点击：提交预验
                 */
                var submitRepairButton: Boolean = false,

                /**
                 * 提交追加项目按钮，点击：提交追加
                 */
                var submitAdditemButton: Boolean = false,

                /**
                 * 完成维修按钮，点击：完成维修
                 */
                var completeRepairButton: Boolean = false,

                /**
                 * 还车|确认交付按钮，点击：确认交付
                 */
                var confirmDeliveryButton: Boolean = false,

                /**
                 * 重新提交按钮，点击：重新提交
                 */
                var resubmitButton: Boolean = false,

                /**
                 * 提交材料按钮，点击：提交材料
                 */
                var submitMaterialsButton: Boolean = false,

                /**
                 * 资产部审核按钮
                 */
                var assetAuditButton: Boolean = false,

                /**
                 * 经理审核按钮
                 */
                var managerAuditButton: Boolean = false
        )

}
