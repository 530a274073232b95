/*
 * Holds two nullable lists of selectable options, one for operating status and one for lease
 * purpose, and all of it is Serializable.
 */
package com.valronia.module_carquery.bean

import java.io.Serializable

data class BeanDrawerConfig(

    var operateStatusList: ArrayList<BeanDrawerItem>? = null,
    var leasePurposeList: ArrayList<BeanDrawerItem>? = null
) : Serializable {
    /**
     * isSelected is a var that starts false, so each item keeps its own selection state.
     */
    data class BeanDrawerItem(
        var code: String? = null,
        var name: String? = null,
        var isSelected: Boolean = false
    ) : Serializable
}
