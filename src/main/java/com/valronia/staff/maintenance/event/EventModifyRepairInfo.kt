/*
 * Holds one nullable BeanAddRepairInfo in a mutable field; create only forwards its argument, and
 * equality compares that bean.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanAddRepairInfo

/**
 * 工单详情修改后的结果
 */
data class EventModifyRepairInfo(var beanAddRepairInfo:BeanAddRepairInfo?) {
    companion object {
        fun create(beanAddRepairInfo: BeanAddRepairInfo?): EventModifyRepairInfo {
            return EventModifyRepairInfo(beanAddRepairInfo)
        }
    }
}
