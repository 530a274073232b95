/*
 * Carries one flag; show is a var, so a holder may change it after create.
 */
package com.valronia.staff.index.event

class EventApplyItemNotice(var show: Boolean) {
	companion object {
		fun create(show: Boolean): EventApplyItemNotice {
			return EventApplyItemNotice(show)
		}
	}
}
