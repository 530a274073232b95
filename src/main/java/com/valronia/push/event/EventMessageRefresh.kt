/*
 * Empty marker event posted after a message is marked read or a notification arrives.
 */
package com.valronia.push.event

class EventMessageRefresh {

    companion object {

        fun create(): EventMessageRefresh {
            return EventMessageRefresh()
        }
    }
}
