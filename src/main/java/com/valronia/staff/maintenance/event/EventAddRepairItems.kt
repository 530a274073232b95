/*
 * Holds an optional repair-info list, which is null when built without arguments.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanAddRepairInfo

data class EventAddRepairItems(var items: ArrayList<BeanAddRepairInfo>? = null) {
    companion object
}
