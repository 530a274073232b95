/*
 * Event with no data; create returns a new instance on each call.
 */
package com.valronia.thirdplatform.event

class EventEmpty {
    companion object {
        fun create(): EventEmpty {
            return EventEmpty()
        }
    }
}
