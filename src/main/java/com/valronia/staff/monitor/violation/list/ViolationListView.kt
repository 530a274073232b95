/*
 * Paging view contract for violation records, adding getters for the search keyword and the filter
 * values; each may return null.
 */
package com.valronia.staff.monitor.violation.list

import com.valronia.recycler.PagingView
import com.valronia.staff.monitor.bean.BeanViolation

interface ViolationListView : PagingView<BeanViolation> {
    fun getSearchKeyword(): String?
    fun getIsHandle(): String?
    fun getStartTime(): String?
    fun getEndTime(): String?
    fun getSystemCode(): String?
}
