/*
 * Serializable contact record linking a linkman to a customer and company, with contact details,
 * ownership and audit fields.
 */
package com.valronia.staff.crm.bean

import java.io.Serializable

/**
 * Only linkmanGenderCode has a default, so every other field must be passed. Fields typed Any take
 * any non-null value and must be cast when read.
 */
data class LinkmanInfo(
    val companyId: Any,
    val companyName: String,
    val createName: String,
    val createTime: String,
    val customerId: Any,
    val customerName: String,
    val lastUpdateName: String,
    val linkmanAddress: String,
    val linkmanBirthday: String,
    val linkmanDepartment: String,
    val linkmanDuty: String,
    val linkmanEmail: String,
    val linkmanFixPhone: String,
    val linkmanGender: String,
    val linkmanGenderCode: Int? = null,
    val linkmanId: Any,
    val linkmanName: String,
    val linkmanPhone: String,
    val ownerId: Any,
    val ownerName: Any,
    val remark: String,
    val status: Any,
    val updateTime: Any,
    val idCard:String
) : Serializable
