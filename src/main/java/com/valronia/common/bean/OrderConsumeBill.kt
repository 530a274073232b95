/*
 * Holds a bill title, its price detail rows and its deposit bill entries.
 */
package com.valronia.common.bean

import java.io.Serializable
import java.util.ArrayList

class OrderConsumeBill : Serializable {
    var title: String? = null
    var consumeBillPriceDetailList: ArrayList<OrderConsumeBillPriceDetailItem>? = null
    /**
     * A list of lists, so the deposit entries come in separate groups.
     */
    var depositBillVOList: ArrayList<ArrayList<OrderDepositBillVOItem>>? = null
}
