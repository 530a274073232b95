/*
 * Empty marker event with no fields; create() returns a new instance on each call.
 */
package com.valronia.staff.schedule.event

/**
 * 线路完成
 */
class EventDispatchFinished {
    companion object {
        fun create(): EventDispatchFinished {
            return EventDispatchFinished()
        }
    }
}
