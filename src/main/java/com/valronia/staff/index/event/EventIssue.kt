/*
 * Wraps one non-null BeanIssue; Factory.create just calls the constructor.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIssue

class EventIssue(val bean: BeanIssue) {
	companion object Factory {
		fun create(bean: BeanIssue): EventIssue {
			return EventIssue(bean)
		}
	}
}
