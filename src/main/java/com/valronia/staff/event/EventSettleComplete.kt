/*
 * Field-less marker object whose create() returns a new instance.
 */
package com.valronia.staff.event

class EventSettleComplete {
    companion object {

        fun create(): EventSettleComplete {
            return EventSettleComplete()
        }
    }
}
