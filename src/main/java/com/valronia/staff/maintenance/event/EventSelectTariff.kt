/*
 * Holds a nullable BeanTariffItem in a mutable field; create forwards it to the constructor.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanTariffItem

/**
 * 选择费率
 */
data class EventSelectTariff(var beanTariffItem:BeanTariffItem?) {
    companion object {
        fun create(item: BeanTariffItem?): EventSelectTariff {
            return EventSelectTariff(item)
        }
    }
}
