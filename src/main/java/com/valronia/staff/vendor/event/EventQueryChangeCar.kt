/*
 * Serializable event type with no fields and an empty companion object.
 */
package com.valronia.staff.vendor.event

import java.io.Serializable

class EventQueryChangeCar : Serializable {

    companion object
}
