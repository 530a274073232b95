/*
 * Fieldless class; its companion create returns a new instance on every call.
 */
package com.valronia.staff.crm.event

class EventDynamicCreate {

    companion object {

        fun create(): EventDynamicCreate {
            return EventDynamicCreate()
        }
    }
}
