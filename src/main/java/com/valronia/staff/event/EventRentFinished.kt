/*
 * Empty marker object with no fields, built through its create() factory.
 */
package com.valronia.staff.event

class EventRentFinished {

    companion object {
        fun create(): EventRentFinished {
            return EventRentFinished()
        }

    }

}
