/*
 * Carries a BeanDevice list; the empty companion offers no create, so use the constructor.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanDevice

data class EventDeviceDetails(val carInfos: ArrayList<BeanDevice>) {
    companion object;
}
