/*
 * Selectable filter option with a name, an integer code and a firstLetter key. Items are ordered
 * first by firstLetter and then by comparing the results of b.a applied to each item's name.
 */
package com.valronia.staff.approval.list.bean

import android.text.TextUtils
import com.c.a.a.b
import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

data class BeanFilterItem(
        val name: String,
        val code: Int,
        var isSelect: Boolean = false,
        var firstLetter: String = "",
        var sortLevel: Int = 0
) : CN, Serializable, Comparable<BeanFilterItem> {

    companion object {
        const val CODE_ALL = -10086
    }

    override fun chinese(): String {
        return name
    }

    /**
     * The result is only ever -1 or 1, because equal keys at either level give -1, so no two items
     * compare as equal.
     */
    override fun compareTo(other: BeanFilterItem): Int {
        // 首字母相同时按拼音比较，否则按首字母比较
        return if (TextUtils.equals(other.firstLetter, this.firstLetter)) {
            val one = b.a(this.chinese(), "")
            val two = b.a(other.chinese(), "")
            if (one.compareTo(two) <= 0) -1 else 1
        } else {
            if (this.firstLetter.compareTo(other.firstLetter) <= 0) -1 else 1
        }
    }
}
