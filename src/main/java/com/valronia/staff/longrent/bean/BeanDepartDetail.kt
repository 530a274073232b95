/*
 * Holds a dispatch order's details as one mutable data class whose fields are all nullable
 * strings, except the attachment list, so any value may be absent and callers must null-check
 * before showing or parsing it. Every constructor parameter has a default, so the class can also
 * be built with no arguments and filled field by field. Times, mileage and fuel are kept as
 * strings, not numbers or dates, so any arithmetic needs a parse step first. The nested file class
 * describes one attachment, with numeric fields that default to 0 and text fields that default to
 * null.
 */
package com.valronia.staff.longrent.bean

/**
 * 派车单详情
 */
data class BeanDepartDetail(
    /**
     * 车型
     */
    var vehicleModelName: String? = null,

    /**
     * 车牌号
     */
    var vehicleLicense: String? = null,

    /**
     * 调度状态
     */
    var deliveryStatusName: String? = null,

    /**
     * 被替换合同信息
     */
    var contractInsuranceText: String? = null,

    /**
     * 调度车型
     */
    var dispatchCarTypeName: String? = null,

    /**
     * 被替换车时长
     */
    var replaceDurationText: String? = null,

    /**
     * 被替换车辆截至时间
     */
    var replaceDurationExpireDate: String? = null,

    /**
     * 派车备注
     */
    var dispatchMemo: String? = null,

    /**
     * 取车开始时间
     */
    var deliverTime: String? = null,

    /**
     * 取车结束时间
     */
    var deliverEtime: String? = null,

    /**
     * 取车方式
     */
    var deliverVehicleWayText: String? = null,

    /**
     * 取车地点
     */
    var deliverVehicleAddr: String? = null,

    /**
     * 取车里程数
     */
    var deliverMileageStr: String? = null,

    /**
     * 取车油量
     */
    var deliverOilDivisor: String? = null,

    /**
     * 取车备注
     */
    var deliverMemo: String? = null,

    /**
     * 合同预计还车时间
     */
    var returnTime: String? = null,

    /**
     * 还车结束时间
     */
    var returnEtime: String? = null,

    /**
     * 还车方式
     */
    var returnVehicleWayText: String? = null,

    /**
     * 还车地点
     */
    var returnVehicleAddr: String? = null,

    /**
     * 还车里程数
     */
    var returnMileageStr: String? = null,

    /**
     * 还车油量
     */
    var returnOilDivisor: String? = null,

    /**
     * 还车备注
     */
    var returnMemo: String? = null,

    /**
     * 车附件信息
     */
    var files: ArrayList<BeanItemFile>? = null
) {
    /**
     * 代租车附件信息
     */
    data class BeanItemFile(
        /**
         * 附件类型
         */
        var fileType: Int = 0,

        /**
         * 变更类型
         */
        var code: Int = 0,

        /**
         * 文件地址
         */
        var fileUrl: String? = null,

        /**
         * 文件名
         */
        var fileName: String? = null,

        /**
         * 文件类型
         */
        var mimeType: String? = null,

        /**
         * 附件大小
         */
        var fileSize: Long = 0
    ) {
        /**
         * Twelve distinct Int tags come in photo/video pairs, one pair for each scenario, and they
         * share the Int type of the fileType and code fields. The order within a pair is not
         * uniform: for the rent car pair, the photo is 11 and the video 12, while in every other
         * pair the photo has the higher value (102 vs 101, 22 vs 21, 112 vs 111, 24 vs 23, 202 vs
         * 201). Code must not work out one tag from its partner by adding or subtracting 1.
         */
        companion object {
            /**
             * 派车合同接收人拍摄照片
             */
            const val TAG_RENT_CAR_PHOTO = 11

            /**
             * 派车合同接收人拍摄视频
             */
            const val TAG_RENT_CAR_ATTACHMENT = 12

            /**
             * 收车合同接收人拍摄照片
             */
            const val TAG_RETURN_CAR_PHOTO = 102

            /**
             * 收车合同接收人拍摄视频
             */
            const val TAG_RETURN_CAR_ATTACHMENT = 101

            /**
             * 移交单接收人拍摄照片
             */
            const val TAG_RENT_CAR_HANDOVER_ORDER_PHOTO = 22

            /**
             * 移交单接收人拍摄视频
             */
            const val TAG_RENT_CAR_HANDOVER_ORDER_ATTACHMENT = 21

            /**
             * 移交收车单接收人拍摄照片
             */
            const val TAG_RETURN_CAR_HANDOVER_ORDER_PHOTO = 112

            /**
             * 移交收车单接收人拍摄视频
             */
            const val TAG_RETURN_CAR_HANDOVER_ORDER_ATTACHMENT = 111

            /**
             * 代租车/购置车 非正常拍摄照片
             */
            const val TAG_RENT_CAR_UNUSUAL_PHOTO = 24

            /**
             * 代租车/购置车 非正常拍摄视频
             */
            const val TAG_RENT_CAR_UNUSUAL_ATTACHMENT = 23

            /**
             * 代租车/购置车 计划车照片
             */
            const val TAG_PLAN_CAR_PHOTO = 202

            /**
             * 代租车/购置车 计划车视频
             */
            const val TAG_PLAN_CAR_ATTACHMENT = 201
        }
    }
}
