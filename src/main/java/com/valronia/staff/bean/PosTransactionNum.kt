package com.valronia.staff.bean

/**
 * The POS order number of a card-terminal transaction.
 */
class PosTransactionNum {
    var posOrderNo: String? = null
}
