/*
 * Pairs a relation id with a handover count for one scanned vehicle.
 */
package com.valronia.staff.assets.bean

/**
 * 扫车上牌的车辆item
 */
class SaveLogisticsItem {
    var rcrelationId: String? = null
    var handoverNumber: Int = 0

}
