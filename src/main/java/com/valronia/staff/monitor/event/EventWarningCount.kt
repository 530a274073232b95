/*
 * Pairs an Int tab type with a count that may be null, which is distinct from a count of zero.
 */
package com.valronia.staff.monitor.event

data class EventWarningCount(
        val tabType: Int,
        val count: Int?) {
    companion object {
        fun create(tabType: Int, count: Int?): EventWarningCount {
            return EventWarningCount(tabType, count)
        }
    }

}
