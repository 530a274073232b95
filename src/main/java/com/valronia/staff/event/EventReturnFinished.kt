/*
 * Marker object without fields; create() only calls the constructor.
 */
package com.valronia.staff.event

/**
 * 还车完成
 */
class EventReturnFinished {

    companion object {

        fun create(): EventReturnFinished {
            return EventReturnFinished()
        }
    }
}
