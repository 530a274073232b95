/*
 * Stores an integer type, four nullable lists of BeanCommonItem and two nullable strings, all
 * read-only. Factory.create mirrors the constructor's seven parameters one for one and forwards
 * them unchanged, so either form builds the same object.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexConfig

class EventIndexCommonItems(val type: Int,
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
        ): EventIndexCommonItems {
            // The order must match the constructor, because the four list parameters share a type
            // and a mix-up would not be caught.
            return EventIndexCommonItems(type, items1, items2, items3, items4, text1, text2)
        }
    }
}
