/*
 * Wraps a nullable keyword string in an event; create just calls the constructor.
 */
package com.valronia.staff.assets.event

class EventKeyword(private val keyword: String?) {
    companion object {
        fun create(keyword: String?): EventKeyword {
            return EventKeyword(keyword)
        }
    }
}
