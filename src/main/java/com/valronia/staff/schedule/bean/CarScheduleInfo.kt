/*
 * Carries a schedule's core data: the bill number, numeric type and status codes, check and GPS
 * values, source and destination stores by id and name, and estimated times as strings. It is
 * Serializable, and both CarScheduleDetail and ScheduleCreateDetail hold it.
 */
package com.valronia.staff.schedule.bean

import com.valronia.common.bean.CarConfig
import java.io.Serializable

/**
 * @desc 车辆调度部分详情信息
 */
class CarScheduleInfo : Serializable {
    var billNo: String = ""                     // 调度编号
    /**
     * These Int codes default to 0, so a 0 cannot be told apart from a value that was never set.
     */
    var type: Int = 0                           // 调度类型
    var status: Int = 0                         // 调度状态
    var carCheckStatus: Int = 0                 // 验车状态
    var inGpsStatus: Int = 0                    // 入库验车GPS数
    var outGpsStatus: Int = 0                   // 出库验车GPS数
    var fromStoreName: String = ""              // 来源门店
    var fromStoreId: String = ""                // 来源门店Id
    var toStoreId: String = ""                  // 去向门店Id
    var toStoreName: String = ""                // 去向门店
    var estimatedSendTime: String = ""          // 预计出库时间
    var estimatedDeliveryTime: String = ""      // 预计入库时间
    var carConfig: CarConfig? = null            // 车辆信息
}
