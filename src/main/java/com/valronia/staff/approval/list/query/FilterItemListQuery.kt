/*
 * Holds a list of BeanFilterItem as one query; the list reference is stored as passed, not copied.
 */
package com.valronia.staff.approval.list.query

import com.valronia.staff.approval.list.bean.BeanFilterItem

class FilterItemListQuery(val items: ArrayList<BeanFilterItem>) {

    companion object Factory {
        fun create(data: ArrayList<BeanFilterItem>): FilterItemListQuery {
            return FilterItemListQuery(data)
        }
    }
}
