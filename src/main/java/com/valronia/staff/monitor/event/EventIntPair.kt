/*
 * Pairs two Int values; as a plain class, two instances are equal only if they are the same
 * object.
 */
package com.valronia.staff.monitor.event

class EventIntPair(val first: Int, val second: Int) {
    companion object {
        fun create(first: Int, second: Int): EventIntPair {
            return EventIntPair(first, second)
        }
    }
}
