/*
 * Holder for a nullable BeanSalesDetails in a read-only property; create only forwards to the
 * constructor.
 */
package com.valronia.staff.crm.event

import com.valronia.staff.crm.bean.BeanSalesDetails

class EventSalesDetails(val data: BeanSalesDetails?) {

    companion object {

        fun create(data: BeanSalesDetails?): EventSalesDetails {
            return EventSalesDetails(data)
        }
    }
}
