/*
 * Carries a tab type as an Int; it is a plain class, so equality is by reference.
 */
package com.valronia.staff.maintenance.event

class EventRefreshMaintenanceList(val mTabType: Int) {
    companion object {
        fun create(tabType: Int): EventRefreshMaintenanceList {
            return EventRefreshMaintenanceList(tabType)
        }
    }
}
