/*
 * Holder for one nullable BeanCityAndDepartmentAndStaffItem in a read-only property; create only
 * forwards to the constructor.
 */
package com.valronia.staff.crm.event

import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem

class EventCityDepartmentStaff(val item: BeanCityAndDepartmentAndStaffItem?) {

    companion object {

        fun create(item: BeanCityAndDepartmentAndStaffItem?): EventCityDepartmentStaff {
            return EventCityDepartmentStaff(item)
        }
    }
}
