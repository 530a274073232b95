/*
 * Two lists of filter options, each item a code, name and selection flag; both classes are
 * Serializable, so the whole config can be serialized as one object.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable
import java.util.ArrayList

data class BeanDrawerConfig(
        // 类型列表
        var typeList:ArrayList<BeanDrawerItem> = arrayListOf(),

        // 状态列表
        var statusList:ArrayList<BeanDrawerItem> = arrayListOf()
): Serializable {
    /**
     * Selection state is kept per item and starts unselected.
     */
    data class BeanDrawerItem(
            var code:String? = null,
            var name:String? = null,
            var isSelected: Boolean = false
    ): Serializable
}
