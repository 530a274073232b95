/*
 * Groups an order's title, its cancel, settle and re-let flags, and its list of key/value detail
 * rows.
 */
package com.valronia.common.bean

import java.io.Serializable
import java.util.ArrayList

class OrderBasicInfo : Serializable {
    var title: String? = null
    //1、可以取消，0、不可以  取消删除
    var orderIsCancel: Boolean = false
    //费用详情是否显示结算
    var orderIsSettle: Boolean = false
    //重新出租  true 能重新出租
    var reLetPermission:Boolean? = null
    var orderBasicInfoList: ArrayList<OrderBasicInfoItem>? = null
}
