package com.valronia.staff.bean

class CarFacilityStatus {
    var itemId: Int = 0
    var itemName: String = ""           //辅助设施名称
    /**
     * Rent-stage status. Return-stage status is kept separately in repayItemStatus.
     */
    var itemStatus: String = STATUS_PERFECT     //辅助设施属性 0 - 损坏; 1 - 完好
    var itemMemo: String = ""           //备注
    /**
     * localType does not choose which status field is used. Callers pick the rent or return
     * methods.
     */
    var localType = TYPE_RENT           //1 - 租车 ; 2 - 还车

    var itemType: String = ""
    var itemValue: String = ""

    var itemRepayValue: String = ""
    var repayItemStatus: String = STATUS_PERFECT//辅助设施还车 属性 0 - 损坏; 1 - 完好

    fun isTypeRent(): Boolean = TYPE_RENT == localType
    fun isTypeReturn(): Boolean = TYPE_RETURN == localType

    //客户提车（LOT IN）阶段 表单的 勾选项存放 在 本字段中；
    fun isRentBroke(): Boolean = STATUS_BROKE == itemStatus
    fun isRentGood(): Boolean = STATUS_PERFECT == itemStatus
    fun reverseRent() {
        // Toggles only itemStatus. A value other than "1" becomes "1".
        itemStatus = if (isRentGood()) STATUS_BROKE else STATUS_PERFECT
    }

    //还车阶段   表单的 勾选项存放 在 本字段中
    fun isReturnBroke(): Boolean = STATUS_BROKE == repayItemStatus
    fun isReturnGood(): Boolean = STATUS_PERFECT == repayItemStatus
    fun reverseReturn() {
        // Toggles only repayItemStatus. The rent-stage status is untouched.
        repayItemStatus = if (isReturnGood()) STATUS_BROKE else STATUS_PERFECT
    }

    fun setLocalTypeAsRent() {
        localType = TYPE_RENT
    }

    fun setLocalTypeAsReturn() {
        localType = TYPE_RETURN
    }


    companion object {
        const val TYPE_RENT = 1            //租车时物品检查表 的辅助设施
        const val TYPE_RETURN = 2          //还车时物品检查表 的辅助设施

        /**
         * Both status fields compare these strings, so other values count as neither broke nor
         * good.
         */
        private val STATUS_BROKE = "0"      //辅助设施属性为：损坏
        private val STATUS_PERFECT = "1"    //辅助设施属性为：完好
    }

}
