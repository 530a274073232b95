/*
 * Serializable order detail grouping basic, booking, user, car and bill sections plus a button
 * list, each null until assigned.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderInfoDetailItem : Serializable {

    var orderBasicInfo: OrderBasicInfo? = null
    var orderBookingInfo: OrderBookingInfo? = null
    var userInfo: OrderUserInfo? = null
    var carInfo: OrderCarInfo? = null
    var consumeBill: OrderConsumeBill? = null

    var buttonVOList: ArrayList<OrderButtonVOItem>? = null

}
