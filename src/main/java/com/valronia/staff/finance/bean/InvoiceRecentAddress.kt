package com.valronia.staff.finance.bean

/**
 * All fields are required and non-null; equality includes addressId as well as the contents.
 */
data class InvoiceRecentAddress (
    // 详细地址
    val address: String,
    // 收货地址id
    val addressId: Int,
    // 地区id
    val areaId: Int,
    // 市id
    val cityId: Int,
    // 邮箱
    val email: String,
    // 开票姓名
    val name: String,
    // 手机号
    val phone: String,
    // 省id
    val provinceId: Int,
    val type: Int,
    // 邮政编码
    val zipCode: String
)
