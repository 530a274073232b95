/*
 * Event object carrying a nullable selected city; create is a plain constructor wrapper.
 */
package com.valronia.staff.assets.event

import com.valronia.staff.assets.bean.BeanCityItem

class EventCitySelected(val city: BeanCityItem?) {
    companion object {
        fun create(city: BeanCityItem?): EventCitySelected {
            return EventCitySelected(city)
        }
    }
}
