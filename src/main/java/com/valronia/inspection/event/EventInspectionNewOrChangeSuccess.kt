/*
 * Payload-free marker type whose create() simply returns a new instance.
 */
package com.valronia.inspection.event

class EventInspectionNewOrChangeSuccess {

    companion object {
        fun create(): EventInspectionNewOrChangeSuccess {
            return EventInspectionNewOrChangeSuccess()
        }
    }
}
