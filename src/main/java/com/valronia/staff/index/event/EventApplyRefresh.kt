/*
 * Carries no data; each create call returns a new instance.
 */
package com.valronia.staff.index.event

class EventApplyRefresh {
    companion object Factory{
        fun create():EventApplyRefresh {
            return EventApplyRefresh()
        }
    }
}
