/*
 * Wraps a nullable order number, stored privately, in an instance built by create().
 */
package com.valronia.staff.event

class OrderEvent(private var orderNo: String?)  {

    companion object {

        fun create(orderNo: String?): OrderEvent {
            return OrderEvent(orderNo)
        }

    }

}
