/*
 * Selectable garage position that supplies its number as picker text.
 */
package com.valronia.staff.maintenance.bean

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class BeanRepairPosition(
    public var garagePositionNo: String? = "",
    public var isSelect: Boolean = false,
) : IPickerViewData,
    Serializable {
    /**
     * A null number shows as an empty picker entry.
     */
    override fun getPickerViewText(): String {
        return garagePositionNo ?: ""
    }
}
