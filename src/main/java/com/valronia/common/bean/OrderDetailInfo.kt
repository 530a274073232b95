package com.valronia.common.bean

/**
 * 订单小组件的信息
 */
data class OrderDetailInfo(
    val carBackInfo: CarBackInfo,
    val carGainInfo: CarGainInfo,
    val carId: String,
    val carLicense: String, // 车牌号
    val carModelId: String, // 车型id
    val carModelName: String // 车型名字
)
