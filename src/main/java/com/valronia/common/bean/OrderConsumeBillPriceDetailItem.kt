package com.valronia.common.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * One titled group of fee rows.
 */
class OrderConsumeBillPriceDetailItem : Serializable {
    var title: String? = null
    var consumeBillPriceDetailItemList: ArrayList<OrderConsumeBillPriceDetailItemItem>? = null
}
