/*
 * Wraps one client info bean behind a read-only property; create just calls the constructor.
 */
package com.valronia.staff.longrent.event

import com.valronia.staff.longrent.bean.BeanClientInfo

class ClientInfoWrapper(val clientInfo: BeanClientInfo) {
    companion object {
        fun create(clientInfo: BeanClientInfo) : ClientInfoWrapper = ClientInfoWrapper(clientInfo)
    }
}
