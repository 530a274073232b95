/*
 * Pairs a required MonitorTabInfo with a vehicleVin string that may be null.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.monitorlocation.list.MonitorTabInfo

/**
 * 刷新车辆列表消息
 */
class EventRefreshMonitorList(
        val mTabType: MonitorTabInfo,
        val vehicleVin: String?
){
    companion object {
        /**
         * The parameter is named tabType here but is stored as mTabType.
         */
        fun create(tabType: MonitorTabInfo, vehicleVin: String?): EventRefreshMonitorList {
            return EventRefreshMonitorList(tabType, vehicleVin)
        }
    }
}
