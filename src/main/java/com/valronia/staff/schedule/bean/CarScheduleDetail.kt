/*
 * Bundles a schedule's button-visibility flags with its base info and operation history, and is
 * Serializable so it can be passed around as one object.
 */
package com.valronia.staff.schedule.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * @desc 车辆调度详情
 */
class CarScheduleDetail : Serializable {

    var canDisplayInScheduleButton: Boolean = false                         // 是否展示入库
    var canDisplayOutScheduleButton: Boolean = false                        // 是否展示出库
    var canDisplayInCancereceivingButton: Boolean = false                   // 是否可以接收
    var canDisplayCancelScheduleButton: Boolean = false                     // 是否可以取消
    /**
     * Unlike the four flags above, this one is nullable, so callers must treat null separately
     * from false.
     */
    var needRemindOrderSchedule: Boolean? = false                                    // 是否通知车主

    var scheduleInfo: CarScheduleInfo? = null                           // 调度基础信息
    /**
     * Null when no history is sent; each item's billStatus uses the codes defined in
     * CarScheduleOperateDetailItem.
     */
    var operateDetails: ArrayList<CarScheduleOperateDetailItem>? = null // 操作记录
}
