/*
 * Fieldless class; its companion create returns a new instance on every call.
 */
package com.valronia.staff.crm.event

class EventDynamicClueCreate {

    companion object {

        fun create(): EventDynamicClueCreate {
            return EventDynamicClueCreate()
        }
    }
}
