/*
 * Fieldless refresh event; create returns a new instance on each call.
 */
package com.valronia.staff.assets.event

class EventRefresh {
    companion object {
        fun create(): EventRefresh {

            return EventRefresh()
        }
    }
}
