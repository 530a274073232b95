/*
 * Wraps a nullable success flag, so null is possible besides true and false.
 */
package com.valronia.staff.maintenance.event

data class EventCopyNumberSuccess(val boolean: Boolean?) {
    companion object {
        fun create(success: Boolean?): EventCopyNumberSuccess {
            return EventCopyNumberSuccess(success)
        }
    }
}
