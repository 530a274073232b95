/*
 * Carries a BeanMonitorList that may be null; create simply forwards it to the constructor.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanMonitorList

class EventRefreshMonitorDetails(val deviceCar: BeanMonitorList?) {
    companion object {
        fun create(deviceCar: BeanMonitorList?): EventRefreshMonitorDetails {
            return EventRefreshMonitorDetails(deviceCar)
        }
    }
}
