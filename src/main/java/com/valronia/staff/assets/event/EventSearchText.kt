/*
 * Wraps a nullable search text string; create calls the constructor directly.
 */
package com.valronia.staff.assets.event

class EventSearchText(private val text: String?) {
    companion object {
        fun create(text: String?): EventSearchText {
            return EventSearchText(text)
        }
    }
}
