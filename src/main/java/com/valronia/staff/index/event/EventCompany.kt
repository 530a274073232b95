/*
 * Wraps one non-null BeanCompany; Factory.create just calls the constructor.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanCompany

class EventCompany(val bean: BeanCompany) {
	companion object Factory {
		fun create(bean: BeanCompany): EventCompany {
			return EventCompany(bean)
		}
	}
}
