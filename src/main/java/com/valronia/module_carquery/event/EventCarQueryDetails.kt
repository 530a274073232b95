/*
 * Wraps a car query details bean, which may be null, so it can travel as one event object.
 */
package com.valronia.module_carquery.event

import com.valronia.module_carquery.bean.BeanCarQueryDetails

class EventCarQueryDetails(val data: BeanCarQueryDetails?) {

    companion object {
        fun create(details: BeanCarQueryDetails?): EventCarQueryDetails {
            return EventCarQueryDetails(details)
        }
    }
}
