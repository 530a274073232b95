/*
 * A title with its list of OrderBookingInfoItem rows, both nullable.
 */
package com.valronia.common.bean

import java.io.Serializable
import java.util.ArrayList

class OrderBookingInfo : Serializable {
    var title: String? = null
    var orderBookingInfoList: ArrayList<OrderBookingInfoItem>? = null
}
