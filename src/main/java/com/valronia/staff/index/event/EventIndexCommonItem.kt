/*
 * Wraps one non-null BeanIndexConfig.BeanCommonItem; Factory.create simply calls the constructor
 * with it.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexConfig

class EventIndexCommonItem(val bean: BeanIndexConfig.BeanCommonItem) {
	companion object Factory {
		fun create(bean: BeanIndexConfig.BeanCommonItem): EventIndexCommonItem {
			return EventIndexCommonItem(bean)
		}
	}
}
