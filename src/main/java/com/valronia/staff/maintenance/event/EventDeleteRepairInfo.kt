/*
 * Carries the serial number of a work order; create simply calls the constructor.
 */
package com.valronia.staff.maintenance.event

/**
 * 删除工单
 */
data class EventDeleteRepairInfo(var serialNo:String?) {
    companion object {
        fun create(serialNo: String?): EventDeleteRepairInfo {
            return EventDeleteRepairInfo(serialNo)
        }
    }
}
