/*
 * Event class with no fields, only an empty companion object.
 */
package com.valronia.staff.assets.event

class EventEmpty {
    companion object
}
