/*
 * Holder for a nullable BeanStaffItem in a read-only property; create only forwards to the
 * constructor.
 */
package com.valronia.staff.crm.event

import com.valronia.staff.crm.bean.BeanStaffItem

class EventStaffItem(val staffItem: BeanStaffItem?) {

    companion object {

        fun create(staffItem: BeanStaffItem?): EventStaffItem {
            return EventStaffItem(staffItem)
        }
    }
}
