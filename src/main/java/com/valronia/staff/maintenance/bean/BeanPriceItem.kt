package com.valronia.staff.maintenance.bean

import java.io.Serializable

/**
 * One charge type of a repair item (standard, custom, materials ...); isInput means the item name
 * is typed in instead of picked.
 */
data class BeanPriceItem(
        var code: Int = 0,
        var name: String = "",
        var isInput: Boolean? = false,
        var isSelected: Boolean = false
) : Serializable
