/*
 * Settlement price group with code, name and fee details; the edit checks test a tag argument
 * against two constants.
 */
package com.valronia.common.bean

class SettleOrderItem {
    companion object {
        const val TAG_CAN_EDIT_REDUCE_AMOUNT = 0

        const val TAG_CAN_EDIT_SUM_AMOUNT = 1
    }

    var priceCode = ""
    var priceName = ""
    var priceDetails: ArrayList<MaintainFeeItem>? = null

    /**
     * The default -1 matches neither tag constant.
     */
    var createType: Int = -1

    fun canEditReduceAmount(tag: Int): Boolean {
        return TAG_CAN_EDIT_REDUCE_AMOUNT == tag
    }

    fun canEditSumAmount(tag: Int): Boolean {
        return TAG_CAN_EDIT_SUM_AMOUNT == tag
    }

}
