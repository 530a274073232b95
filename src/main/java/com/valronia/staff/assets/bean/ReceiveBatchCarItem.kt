/*
 * Groups received vehicles under one batch; hasHandover is true only when handoverNumber is above
 * zero.
 */
package com.valronia.staff.assets.bean

import java.util.ArrayList

class ReceiveBatchCarItem{
    var batchNo : String? = null
    var receiveTime: String? = null
    var isExpand: Boolean = false
    var handoverNumber = 0
    var vehicles : ArrayList<ReceiveCarItem>? = null

    fun hasHandover(): Boolean = handoverNumber > 0
}
