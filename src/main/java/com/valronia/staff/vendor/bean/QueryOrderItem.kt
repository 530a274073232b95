package com.valronia.staff.vendor.bean

/**
 * Only creatorName is nullable with a default; every other field must be supplied.
 */
data class QueryOrderItem(
    val orderNo: String, //订单号
    val bookingUserName: String, //交车用户姓名
    val bookingUserPhone: String, //交车用户电话
    val creatorName: String? = "", //交易员姓名
    val carModelPictureUrl: String, //车型照片
    val assignCarId: String, //车辆id
    val assignCarLicense: String, //车牌号
    val orderStatusText: String, //提车状态： 已取消 待提车 已提车
)
