/*
 * Holds one key/value pair of consume bill price detail; both parts start null.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderConsumeBillPriceDetailItemItem : Serializable {
    var consumeBillPriceDetailItemKey: String? = null
    var consumeBillPriceDetailItemValue: String? = null
}
