/*
 * Event class with no data, whose companion create() returns a new instance on each call.
 */
package com.valronia.common.event

/**
 * 提车完成
 */
class EventRentReceived {

    companion object {

        fun create() = EventRentReceived()

    }

}
