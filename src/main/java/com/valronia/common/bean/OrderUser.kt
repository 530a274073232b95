/*
 * Serializable booking-user record: id, name and phone default to empty strings, and three status
 * codes default to 0, which equals AWAIT_VERIFY.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderUser : Serializable {
    var bookingUserId = ""
    var bookingUserName = ""
    var bookingUserPhone = ""
    var userVerify = 0
    var idStatus = 0
    var driverStatus = 0



    /**
     * Ignores the instance fields: each check compares only its argument with ALREADY_VERIFY, so
     * all three behave identically.
     */
    fun isAlreadyUserVerify(status: Int): Boolean {
        return status == ALREADY_VERIFY
    }

    fun isAlreadyIdVerify(status: Int): Boolean {
        return status == ALREADY_VERIFY
    }

    fun isAlreadyDriverVerify(status: Int): Boolean {
        return status == ALREADY_VERIFY
    }

    companion object {
        const val ALREADY_VERIFY = 1 // 已认证
        const val AWAIT_VERIFY = 0 // 待认证
    }
}
