/*
 * Holds the name and phone number of the person receiving a scheduled car; ScheduleCarItem nests
 * it.
 */
package com.valronia.staff.schedule.bean

/**
 * @desc 车辆调度接收人信息
 */
class CarScheduleReceivingInfo {

    var receivingUserName: String = ""                  // 接收人姓名
    var receivingUserPhone: String = ""                 // 接收人手机号
}
