/*
 * Holds one immutable sales dynamic record, pairing each numeric status, mode and type code with
 * its display string, alongside coordinates and the ids and names of the linked customer, contact
 * and clue.
 */
package com.valronia.staff.crm.bean

import java.io.Serializable

/**
 * Serializable works here because every field is a primitive or String.
 */
data class BeanSaleDynamic(
    val clueId: Int,
    val clueStatus: Int,
    val clueStatusDisplay: String,
    val companyId: String,
    val companyName: String,
    val contractCode: String,
    val createId: String,
    val createName: String,
    val createTime: String,
    val customerId: Int,
    val customerName: String,
    val dayKey: Int,
    val dynamicContent: String,
    val dynamicStatus: Int,
    val dynamicStatusDisplay: String,
    val followLabel: Int,
    val latVal: Double,
    val linkmanId: Int,
    val linkmanName: String,
    val linkmanPhone: String,
    val lngVal: Double,
    val locationName: String,
    val loginName: String,
    val remark: String,
    val salesmenDynamicId: Int,
    val updateTime: String,
    val valid: Boolean,
    val visitMode: Int,
    val visitModeDisplay: String,
    val visitType: Int,
    val visitTypeDisplay: String
) : Serializable {
}
