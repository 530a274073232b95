/*
 * Exposes a nullable DictItem list by count and by display label, and treats a null list as empty
 * so the count is 0.
 */
package com.valronia.staff.assets.select.dict

import com.contrarywind.a.a
import com.valronia.staff.assets.bean.DictItem

/**
* 选项适配器
*/
class DictItemAdapter(private val itemList: ArrayList<DictItem>?) : a {

    override fun a(position: Int): Any {
        return getItemLabel(position)
    }

    override fun a(): Int {
        return itemList?.size ?: 0
    }

    /**
     * Returns an empty string for a null list, for a position outside 0 until the count, or for an
     * item with no cldtName. For example, with two items, position 2 gives an empty string.
     */
    fun getItemLabel(position: Int): String {
        val itemCount = a()
        if (itemList == null || itemCount == 0 || position < 0 || position >= itemCount){
            return ""
        }
        return itemList[position].cldtName ?: ""
    }
}
