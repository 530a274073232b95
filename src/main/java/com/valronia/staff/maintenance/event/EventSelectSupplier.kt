/*
 * Holds the chosen supplier item, possibly null; create forwards it straight to the constructor.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanSupplierItem

/**
 * 选择供应商
 */
data class EventSelectSupplier(var beanSupplierItem: BeanSupplierItem?) {
    companion object {
        fun create(item: BeanSupplierItem?): EventSelectSupplier {
            return EventSelectSupplier(item)
        }
    }
}
