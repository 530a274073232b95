/*
 * Carries a nullable workbench bean in a read-only field; it is not a data class, so equality is
 * by reference.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench

class EventRefreshWorkBench(val workBenchInfo: BeanMaintenanceWorkBench?) {
    companion object {
        fun create(bench: BeanMaintenanceWorkBench?): EventRefreshWorkBench {
            return EventRefreshWorkBench(bench)
        }
    }
}
