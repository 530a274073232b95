/*
 * Carries a non-null search string with an Int tab; create keeps that argument order.
 */
package com.valronia.staff.monitor.event

class EventSearchWarningList(val search: String, val tab: Int){
    companion object {
        fun create(search: String, tab: Int): EventSearchWarningList {
            return EventSearchWarningList(search, tab)
        }
    }
}
