/*
 * Event carrying one map user string; create simply calls the constructor.
 */
package com.valronia.thirdplatform.event

class EventClearAllMarkers(val mapUser: String) {
    companion object {
        fun create(mapUser: String): EventClearAllMarkers{
            return EventClearAllMarkers(mapUser)
        }
    }
}
