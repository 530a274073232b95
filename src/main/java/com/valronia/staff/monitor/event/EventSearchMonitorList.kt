/*
 * Carries one search string, which cannot be null; create forwards it unchanged.
 */
package com.valronia.staff.monitor.event

class EventSearchMonitorList(val search: String) {
    companion object {
        fun create(search: String): EventSearchMonitorList {
            return EventSearchMonitorList(search)
        }
    }
}
