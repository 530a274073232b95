package com.valronia.staff.schedule.bean

/**
 * @desc 调度详情操作记录
 */
class CarScheduleOperateDetailItem {

    var operatorKey: String = ""                        //操作人唯一标识
    var scheduleTypeText: String = ""                   //类型
    var billStatusText: String = ""                     //调度单状态展示
    /**
     * Matches the companion codes: 10 created, 20 sent out, 30 received in, 40 cancelled; null
     * matches none of them.
     */
    var billStatus: Int? = null                         //调度单状态
    var operatorName: String = ""                       //操作人
    var operatorPhone: String = ""                       //操作人电话
    var operateTime: String = ""                        //操作时间
    var cancelReason: String = ""                        //取消原因
    /**
     * Display flags default to false, so a missing flag keeps its item hidden.
     */
    var canDisplayOperatorPhone: Boolean = false                 //联系客户按钮是否展示
    var canDisplayScheduleText: Boolean = false                 //搬车按钮是否展示
    var checkBillNo: String = ""                        //验车单号
    var canDisplayCheckBillNo: Boolean = false                 //验车单号是否展示

    /**
     * Bill status (Order status)
     * 调度单状态（10=已调度，20=已出库，30=已入库，40=已取消）
     */
    companion object {
        /**
         * created status
         */
        const val STATUS_CREATED = 10

        /**
         * deliver status
         */
        const val STATUS_DELIVER = 20

        /**
         * receiptItem status
         */
        const val STATUS_OVER = 30

        /**
         * cancel status
         */
        const val STATUS_CANCEL = 40

    }
}
