/*
 * Holds several nullable lists of coded options for a car index. Each item has a code, a display
 * name and a selection flag, and implements the picker interface so a list can be shown in a
 * picker using item names.
 */
package com.valronia.staff.index.bean

import com.contrarywind.interfaces.IPickerViewData

data class BeanIndexConfig(
    var carIndexStatusList: ArrayList<BeanCommonItem>? = null,
    var carIndexSourceList: ArrayList<BeanCommonItem>? = null,
    var carIndexPropertyList: ArrayList<BeanCommonItem>? = null,
    var carIndexOilTypeList: ArrayList<BeanCommonItem>? = null,
    var carIndexApplicationStatusList: ArrayList<BeanCommonItem>? = null,
    var carIndexIsRestrictLicenceCityList: ArrayList<BeanCommonItem>? = null

) {
    data class BeanCommonItem(
        var code: String? = null,
        var name: String? = null,
        var isSelected: Boolean = false
    ) : IPickerViewData {
        /**
         * A null name gives an empty row in the picker instead of a null text.
         */
        override fun getPickerViewText(): String = name ?: ""

    }
}
