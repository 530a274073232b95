/*
 * Carries one BeanDevice that may be null; as a data class, equality follows the device's own
 * equals.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanDevice

data class EventTrajectoryClick(val device: BeanDevice?) {
    companion object {
        fun create(device: BeanDevice?): EventTrajectoryClick {
            return EventTrajectoryClick(device)
        }
    }
}
