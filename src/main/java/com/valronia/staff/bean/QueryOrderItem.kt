/*
 * Immutable row of an order query result, in which every field is a non-null String.
 */
package com.valronia.staff.bean

data class QueryOrderItem(
    val orderNo: String,
    val bookingUserName: String,
    val bookingUserPhone: String,
    val carModelPictureUrl: String,
    val assignCarId: String,
    val assignCarLicense: String,
    val orderStatusText: String
)
