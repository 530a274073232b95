/*
 * Marker event class with an empty companion object and no fields.
 */
package com.valronia.common.event

class EventBackFinished {
    companion object
}
