/*
 * Wraps a single BeanFilterItem as a query object; Factory.create just calls the constructor.
 */
package com.valronia.staff.approval.list.query

import com.valronia.staff.approval.list.bean.BeanFilterItem

class FilterItemQuery(val item: BeanFilterItem) {

    companion object Factory {
        fun create(bean: BeanFilterItem): FilterItemQuery {
            return FilterItemQuery(bean)
        }
    }
}
