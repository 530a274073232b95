/*
 * Carries a list of trajectory location points; the companion is empty, so construct it directly.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanTrajectory

data class EventMapLine(val points: ArrayList<BeanTrajectory.LocationPoint>) {
    companion object;
}
