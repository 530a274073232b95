/*
 * Represents a login-state event whose type is one of the companion's public codes, set through
 * create.
 */
package com.valronia.core.bean.event

class EventLoginStateChange {
    /**
     * Holds the private -1 code until create assigns the caller's value; create stores any Int
     * unchanged.
     */
    var eventType: Int = TYPE_INVALID

    companion object {
        private const val TYPE_INVALID = -1
        const val TYPE_TOKEN_INVALID = 1001
        const val TYPE_LOGIN = 1002
        const val TYPE_LOGOUT = 1003
        const val TYPE_USER_INFO_CHANGE = 1004

        fun create(eventType: Int): EventLoginStateChange {
            return EventLoginStateChange().also {
                it.eventType = eventType
            }
        }
    }
}
