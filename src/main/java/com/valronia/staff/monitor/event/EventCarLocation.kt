/*
 * Carries one list of BeanDevice entries as a single value.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanDevice

/**
 * 车架子更新
 */
data class EventCarLocation(val carInfos: ArrayList<BeanDevice>){
    companion object {
        /**
         * Keeps the caller's list itself, not a copy, so later edits to that list show through
         * here.
         */
        fun create(carInfos: ArrayList<BeanDevice>): EventCarLocation {
            return EventCarLocation(carInfos)
        }
    }
}
