package com.valronia.staff.bean

/**
 * State of a payment: its trade status code and the status text.
 */
class PayStatusInfo {
    var tradeStatus = 0
    var statusName: String? = null
}
