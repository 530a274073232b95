/*
 * Groups nullable clue, contract, customer, linkman and call-record fields.
 */
package com.valronia.staff.crm.bean

/**
 * Defaults are 0 or empty strings, so a field is null only when null is passed explicitly.
 */
data class BeanSearch(
    val clueId: Int? = 0,
    val contractCode: String? = "",
    val customerId: Int? = 0,
    val customerName: String? = "",
    val linkmanName: String? = "",
    val linkmanPhone: String? = "",
    val callStartTime: String? = "",
    val createTime: String? = "",
    val callRecordId: Int? = 0
)
