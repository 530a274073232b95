/*
 * Holds the creation details of a vehicle schedule as plain mutable properties, mostly display
 * strings such as the linked order number, store and city names, and times. Every string defaults
 * to empty rather than null, so a missing value shows up as blank text. Times are kept as strings
 * and are never parsed here. ScheduleCreateDetail pairs this class with CarScheduleInfo.
 */
package com.valronia.staff.schedule.bean

/**
 * @desc 车辆调度创建详情
 */
class CarScheduleCreateDetail {
    /**
     * This is the only nullable field with no empty default, so readers must handle null before
     * using it; typeText carries the text shown for it.
     */
    var type: Int? = null
    var typeText: String = ""                   // 负责人类型
    var associatedOrderNo: String = ""          // 关联订单编号
    var carLicense: String = ""                 // 车牌号
    var carVin: String = ""                     // 车VIN
    var carLevelName: String = ""               // 车辆类型
    var carModelName: String = ""               // 车型
    var carAdminCityName: String = ""           // 归属管理城市
    var carAdminStoreName: String = ""          // 归属管理门店
    var bookingFromStoreName: String = ""       // 预约门店
    var bookingFromCityName: String = ""        // 预约取车城市
    var fromCityName: String = ""                // 发出城市
    var fromStoreName: String = ""              // 发出门店
    var toCityName: String = ""                 // 收入城市
    var toStoreName: String = ""                // 收入门店
    var estimatedSendTime: String = ""          // 预计出库时间
    var estimatedDeliveryTime: String = ""      // 预计入库时间
    var createUserName: String = ""             // 调度创建人
    var createTime: String = ""                 // 订单时间
    var remark: String = ""                     // 调度备注
}
