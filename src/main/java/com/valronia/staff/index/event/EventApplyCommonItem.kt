/*
 * Wraps one non-null BeanIndexConfig.BeanCommonItem; Factory.create is just a constructor call.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexConfig

class EventApplyCommonItem(val bean: BeanIndexConfig.BeanCommonItem) {
	companion object Factory {
		fun create(bean: BeanIndexConfig.BeanCommonItem): EventApplyCommonItem {
			return EventApplyCommonItem(bean)
		}
	}
}
