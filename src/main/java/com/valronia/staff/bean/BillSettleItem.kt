/*
 * Holds one settlement bill entry: channel, order number, product picture, booker contact and
 * receiver info.
 */
package com.valronia.staff.bean

class BillSettleItem {
    var channelCode: Int = 0
    var channelName: String? = null
    var inReceiving: Boolean = false//[是否是领车单]
    var receptionInfo: ReceiverInfo? = null//[接车人信息]
    var orderNo: String? = ""//[订单号]
    var picUrl: String? = ""//[产品图]
    var bookingUserName: String? = ""//[下单人姓名]
    var bookingUserPhone: String? = ""//[下单人手机]
    /**
     * True only for channel code 1, so the default 0 is not a channel order.
     */
    fun isChannelOrder() = channelCode == 1
}
