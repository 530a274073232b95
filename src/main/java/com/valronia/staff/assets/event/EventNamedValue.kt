/*
 * Event pairing a nullable name with an int value; create calls the constructor.
 */
package com.valronia.staff.assets.event

class EventNamedValue(val name: String?, val value: Int) {
    companion object {
        fun create(name: String?, value: Int): EventNamedValue {
            return EventNamedValue(name, value)
        }
    }
}
