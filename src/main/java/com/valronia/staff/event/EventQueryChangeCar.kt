/*
 * Serializable marker object with no fields; create() returns a fresh instance.
 */
package com.valronia.staff.event

import java.io.Serializable

class EventQueryChangeCar : Serializable {

    companion object {

        fun create(): EventQueryChangeCar {
            return EventQueryChangeCar()
        }

    }

}
