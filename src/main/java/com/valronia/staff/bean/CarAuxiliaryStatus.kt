/*
 * Tracks one auxiliary item on a car check sheet: whether the sheet is for renting or returning,
 * and whether the item is intact or damaged. Item status is stored as the strings "0" and "1", and
 * partsStatus flips between them.
 */
package com.valronia.staff.bean

class CarAuxiliaryStatus {
    var itemId: Int = 0
    var localType = TYPE_RENT           //1 - 租车 ; 2 - 还车
    var itemName: String = ""           //辅助用品名称
    var itemStatus: String = STATUS_PERFECT     //物品属性 0 - 损坏; 1 - 完好
    var itemMemo: String = ""           //备注
    var itemType: String = ""
    var itemValue: String = ""

    fun isBroke(): Boolean = STATUS_BROKE == itemStatus
    fun isGood(): Boolean = STATUS_PERFECT == itemStatus

    //在 完好 与 损坏 之间切换
    fun partsStatus() {
        // Any value other than "1", including an empty string set from outside, counts as not good
        // and so becomes "1".
        itemStatus = if (isGood()) STATUS_BROKE else STATUS_PERFECT
    }

    fun isTypeRent(): Boolean = TYPE_RENT == localType
    fun isTypeReturn(): Boolean = TYPE_RETURN == localType
    fun setLocalTypeAsRent() {
        localType = TYPE_RENT
    }

    fun setLocalTypeAsReturn() {
        localType = TYPE_RETURN
    }


    companion object {
        const val TYPE_RENT = 1            //租车时物品检查表 的辅助用品
        const val TYPE_RETURN = 2          //还车时物品检查表 的辅助用品

        private val STATUS_BROKE = "0"      //辅助用品属性为：损坏
        private val STATUS_PERFECT = "1"    //辅助用品属性为：完好
    }

}
