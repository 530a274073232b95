/*
 * Holds one filter choice with its selection flag; the times sit outside the constructor, so
 * data-class equality ignores them.
 */
package com.valronia.staff.monitor.violation.list

/**
 * 筛选项
 */
data class ViolationFilterItem(
    val type: Int,
    val code: String,
    val name: String,
    var selected: Boolean
) {

    var startTime: Long? = null

    var endTime: Long? = null
}
