/*
 * Wraps a selected BeanCarOwnerUser with an integer source; create just calls the constructor with
 * the same two arguments.
 */
package com.valronia.thirdplatform.caruserandower.event

import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

class EventSelectCarOwner(var beanCarOwnerUser: BeanCarOwnerUser,var source:Int) {
    companion object {
        fun create(beanCarOwnerUser:BeanCarOwnerUser,source:Int): EventSelectCarOwner {
            return EventSelectCarOwner(beanCarOwnerUser,source)
        }
    }
}
