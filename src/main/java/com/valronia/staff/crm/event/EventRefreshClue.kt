/*
 * Fieldless class; its companion create returns a new instance on every call.
 */
package com.valronia.staff.crm.event

class EventRefreshClue {

    companion object {

        fun create(): EventRefreshClue {
            return EventRefreshClue()
        }
    }
}
