/*
 * Carries no fields; create() returns a new instance on each call.
 */
package com.valronia.vendor.byd.event

class EventRerentSuccess {
    companion object {

        fun create() = EventRerentSuccess()

    }
}
