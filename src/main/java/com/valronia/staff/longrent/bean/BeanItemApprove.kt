package com.valronia.staff.longrent.bean

/**
 * 租后待审批列表项对应的实体类
 */
data class BeanItemApprove(
        var deliveryCode: String? = null,     // 订单号
        var vehicleLicense: String? = null    // 车牌号
)
