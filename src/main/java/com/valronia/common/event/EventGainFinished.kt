/*
 * Event class with no data, whose companion create() returns a new instance on each call.
 */
package com.valronia.common.event

/**
 * 收车完成
 */
class EventGainFinished {

    companion object {
        fun create() = EventGainFinished()
    }

}
