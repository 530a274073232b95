/*
 * Carries a repair-info list that may be null; create passes that same list to the constructor.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanAddRepairInfo

data class EventAddRepairInfo(var beanAddRepairInfo: ArrayList<BeanAddRepairInfo>?) {
    companion object {
        fun create(lists: ArrayList<BeanAddRepairInfo>?): EventAddRepairInfo {
            return EventAddRepairInfo(lists)
        }
    }
}
