/*
 * Pairs a schedule's core info with its creation details, and either part may be null.
 */
package com.valronia.staff.schedule.bean

/**
 * @desc 车辆调度创建详情
 */
class ScheduleCreateDetail {
    var scheduleInfo: CarScheduleInfo? = null
    var createDetail: CarScheduleCreateDetail? = null
}
