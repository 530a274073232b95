/*
 * Payment-success event with no fields; create() returns a fresh empty instance on each call.
 */
package com.valronia.staff.vendor.event

/**
 * 支付成功消息
 */
class EventPaySuccessOfVendor {

    companion object {

        fun create(): EventPaySuccessOfVendor {
            return EventPaySuccessOfVendor()
        }
    }
}
