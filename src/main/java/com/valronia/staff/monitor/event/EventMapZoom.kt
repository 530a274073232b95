/*
 * Has no fields or members; an instance carries nothing beyond its type.
 */
package com.valronia.staff.monitor.event

class EventMapZoom{
    companion object;
}
