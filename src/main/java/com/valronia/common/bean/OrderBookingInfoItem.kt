/*
 * Holds one key/value row of booking information; both parts start null.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderBookingInfoItem : Serializable {
    var orderBookingInfoKey: String? = null
    var orderBookingInfoValue: String? = null
}
