/*
 * Generic holder for a frequent list and a page list of one element type, both null until set. The
 * nested item carries a repair name, a labor amount and an integer flag.
 */
package com.valronia.staff.maintenance.bean

import java.math.BigDecimal
import java.util.ArrayList

data class BeanRepairPartsConfig<DataType>(
    public var frequentlyList: ArrayList<DataType>? = null,
    public var pageList: ArrayList<DataType>? = null,
) {

    data class BeanPartsItem(
        public var id: String? = "",
        public var repairItemName: String? = "",
        public var repairLaborAmount: BigDecimal? = BigDecimal.ZERO,
        public var isFrequently: Int = 0
    )

}
