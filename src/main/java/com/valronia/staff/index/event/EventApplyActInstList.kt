/*
 * Holds a nullable list of BeanActInstList; create only forwards it to the constructor.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanActInstList

/*操作日志 列表*/
class EventApplyActInstList(val data: ArrayList<BeanActInstList>?/*操作日志列表*/) {
	companion object {
		fun create(data: ArrayList<BeanActInstList>?): EventApplyActInstList {
			return EventApplyActInstList(data)
		}
	}
}
