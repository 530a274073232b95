/*
 * Holds the chosen BeanFactoryItem, possibly null; create simply forwards it to the constructor.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanFactoryItem

/**
 * 选中工厂
 */
data class EventSelectFactory(var beanFactoryItem: BeanFactoryItem?) {
    companion object {
        fun create(item: BeanFactoryItem?): EventSelectFactory {
            return EventSelectFactory(item)
        }
    }
}
