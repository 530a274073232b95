/*
 * Wraps a nullable BeanIndexDetail; create only calls the constructor with it.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexDetail

class EventIndexDetails(val data: BeanIndexDetail?) {
	companion object {
		fun create(data: BeanIndexDetail?): EventIndexDetails{
			return EventIndexDetails(data)
		}
	}
}
