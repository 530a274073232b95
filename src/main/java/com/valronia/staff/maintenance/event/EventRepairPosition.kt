/*
 * Holds a nullable BeanRepairPosition; create forwards it, and as a data class, two events with
 * equal positions compare equal.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanRepairPosition

/**
 * 修改位置后的结果
 */
data class EventRepairPosition(var beanRepairPosition: BeanRepairPosition?) {
    companion object {
        fun create(beanRepairPosition: BeanRepairPosition?): EventRepairPosition {
            return EventRepairPosition(beanRepairPosition)
        }
    }
}
