/*
 * Data holder for one list row: every field is a nullable String that defaults to null, so a row
 * can be built empty.
 */
package com.valronia.staff.longrent.bean

data class BeanItemDepart(
        var deliveryId: String? = null,          // 主键id
        var vehicleLicense: String? = null,      // 车牌号
        var deliveryStatusName: String? = null,  // 订单状态
        var vehicleModelName: String? = null,    // 车型类别
        var deliverTime: String? = null,         // 开始时间
        var returnTime: String? = null           // 结束时间
)
