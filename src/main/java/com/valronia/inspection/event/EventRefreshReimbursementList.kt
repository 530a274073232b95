/*
 * Stateless marker type whose create() returns a fresh, field-less instance.
 */
package com.valronia.inspection.event

class EventRefreshReimbursementList {
    companion object {
        fun create(): EventRefreshReimbursementList {
            return EventRefreshReimbursementList()
        }
    }
}
