/*
 * Carries one list of BeanDevice entries; as a data class, equality compares the list contents.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanDevice

data class EventCarMarker(val carInfos: ArrayList<BeanDevice>) {

    companion object {
        fun create(carInfos: ArrayList<BeanDevice>): EventCarMarker {
            return EventCarMarker(carInfos)
        }
    }
}
