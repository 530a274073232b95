/*
 * Holds one attached order record as plain values: its audit result, the booked pickup and return
 * stores and times, payment type, creator and attached file URLs, with only data class behaviour.
 */
package com.valronia.vendor.byd.bean

import java.util.ArrayList

/**
 * Every Int field and attachUrlList lack defaults and must be passed; most text fields default to
 * empty, while booking and relet times default to null. rentalDays is typed Any, so its type is
 * not fixed here.
 */
data class BeanOtherInfo(
    val attachUrlList: ArrayList<String>,
    val auditMemo: String = "",
    val auditStatus: Int,
    val auditStatusText: String,
    val auditTime: String? = "",
    val auditUserId: Int,
    val auditUserName: String = "",
    val bookingBackCarStoreId: Int,
    val bookingBackCarStoreName: String = "",
    val bookingBackCarTime: String? =null,
    val bookingGainCarStoreId: Int,
    val bookingGainCarStoreName: String = "",
    val bookingGainCarTime: String? =null,
    val bookingUserName: String = "",
    val bookingUserPhone: String = "",
    val createTime: String? = "",
    val creatorId: Int,
    val creatorName: String = "",
    val factoryAudit: Int,
    val id: Int,
    val orderAttachNo: String = "",
    val orderAttachType: Int,
    val orderAttachTypeText: String = "",
    val orderNo: String = "",
    val paymentTypeBase: String = "",
    val paymentTypeBaseCode: String = "",
    val paymentTypeId: Int,
    val paymentTypeName: String = "",
    val reletBackCarTime: String? =null,
    val rentalDays: Any,
    val updateTime: String? = "",
    val userMemo: String? = ""
)
