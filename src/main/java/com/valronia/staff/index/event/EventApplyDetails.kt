/*
 * Wraps a nullable BeanIndexApplyDetail; create passes it by name to the constructor.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexApplyDetail

class EventApplyDetails(val data: BeanIndexApplyDetail?) {
	companion object {
		fun create(data: BeanIndexApplyDetail?): EventApplyDetails {
			return EventApplyDetails(data = data)
		}
	}
}
