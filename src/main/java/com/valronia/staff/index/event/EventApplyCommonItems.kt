/*
 * Carries a type code, four nullable BeanCommonItem lists and two nullable strings as read-only
 * fields. Factory.create takes the same seven arguments in the same order and passes them straight
 * through, so callers can use either form.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexConfig

class EventApplyCommonItems(val type: Int,
                            val items1: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                            val items2: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                            val items3: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                            val items4: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                            val text1: String?,
                            val text2:String?
) {
    companion object Factory{
        fun create(
                type: Int,
                items1: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                items2: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                items3: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                items4: ArrayList<BeanIndexConfig.BeanCommonItem>?,
                text1: String?,
                text2:String?
        ): EventApplyCommonItems {
            // The arguments are positional, and items1 through items4 share one type, so swapping
            // two of them still compiles.
            return EventApplyCommonItems(type, items1, items2, items3, items4, text1, text2)
        }
    }
}
