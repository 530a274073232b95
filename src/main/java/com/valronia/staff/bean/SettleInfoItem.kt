package com.valronia.staff.bean

/**
 * One labelled amount of a settlement.
 */
class SettleInfoItem {
    var key: String? = null
    var value: String? = null
}
