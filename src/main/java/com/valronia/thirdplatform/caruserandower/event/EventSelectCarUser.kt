/*
 * Pairs a selected BeanCarOwnerUser with an integer source value; the companion create builds it
 * exactly as the constructor would.
 */
package com.valronia.thirdplatform.caruserandower.event

import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

class EventSelectCarUser( var beanCarOwnerUser: BeanCarOwnerUser,var source:Int) {
    companion object {
        fun create(beanCarOwnerUser:BeanCarOwnerUser,source:Int): EventSelectCarUser {
            return EventSelectCarUser(beanCarOwnerUser,source)
        }
    }
}
