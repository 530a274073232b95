/*
 * Event holding two nullable strings, first and second; create calls the constructor.
 */
package com.valronia.staff.assets.event

class EventStringPair(val first: String?, val second: String?) {
    companion object {
        fun create(first: String?, second: String?): EventStringPair {
            return EventStringPair(first, second)
        }
    }
}
