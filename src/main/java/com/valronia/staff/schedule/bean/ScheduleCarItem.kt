/*
 * Describes one car in a schedule list: its linked schedule bill, its stores and estimated times,
 * its car configuration and its receiver.
 */
package com.valronia.staff.schedule.bean

import com.valronia.common.bean.CarConfig

/**
 * @desc 车辆调度车辆信息
 */
class ScheduleCarItem {

    var scheduleBillNo: String = ""           // 关联调度单号
    /**
     * Both receipt flags are nullable, so null, true and false are three separate states for
     * callers.
     */
    var haveReceived: Boolean? = null        // 是否已被人工承接
    var havaOneSelfReceived: Boolean? = null   // 是否已被本人承接
    var fromStoreName: String = ""            // 发出门店
    var toStoreName: String = ""              // 收入门店
    var estimatedSendTime: String = ""        // 预计出库时间
    var estimatedDeliveryTime: String = ""    // 预计入库时间
    var carConfig: CarConfig? = null
    var carScheduleReceivingInfoVO: CarScheduleReceivingInfo? = null      // 接收人信息
}
