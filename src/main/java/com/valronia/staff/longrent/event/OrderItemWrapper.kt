/*
 * Holds one order list item behind a read-only property; create just calls the constructor.
 */
package com.valronia.staff.longrent.event

import com.valronia.staff.longrent.bean.BeanLongRentOrderListItem

class OrderItemWrapper(val orderItem: BeanLongRentOrderListItem) {
    companion object {
        fun create(orderItem: BeanLongRentOrderListItem) : OrderItemWrapper = OrderItemWrapper(orderItem)
    }
}
