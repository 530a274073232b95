/*
 * Has no state; each create call builds a new instance.
 */
package com.valronia.staff.index.event

class EventRefresh {
	companion object Factory {
		fun create(): EventRefresh {
			return EventRefresh()
		}
	}
}
