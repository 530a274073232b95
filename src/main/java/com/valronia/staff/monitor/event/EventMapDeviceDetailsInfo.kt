/*
 * Carries a device id that may be null, so every reader must handle the null case.
 */
package com.valronia.staff.monitor.event

data class EventMapDeviceDetailsInfo(val deviceId: String?) {
    companion object {
        fun create(deviceId: String?): EventMapDeviceDetailsInfo {
            return EventMapDeviceDetailsInfo(deviceId)
        }
    }
}
