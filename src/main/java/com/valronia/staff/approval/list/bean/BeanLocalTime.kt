/*
 * Pairs a start and an end value, each with a separate display form, with a filter item type that
 * can be reassigned after construction.
 */
package com.valronia.staff.approval.list.bean

data class BeanLocalTime(
    val start: String,
    val startForShow: String,
    val end: String,
    val endForShow: String,

    var type: BeanFilterItem
)
