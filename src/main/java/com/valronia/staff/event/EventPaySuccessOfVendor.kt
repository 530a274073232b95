/*
 * Empty marker object with no fields; create() returns a new instance.
 */
package com.valronia.staff.event

class EventPaySuccessOfVendor {

    companion object {

        fun create(): EventPaySuccessOfVendor {
            return EventPaySuccessOfVendor()
        }

    }

}
