/*
 * Event class with no data, whose companion create() returns a new instance on each call.
 */
package com.valronia.common.event

/**
 * 身份证认证成功事件
 */
class EventIdCardVerifySuccess {

    companion object {
        fun create() = EventIdCardVerifySuccess()
    }

}
