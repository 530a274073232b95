/*
 * Holds no fields; every create call returns a fresh instance.
 */
package com.valronia.staff.index.event

class EventIndexRefresh {
    companion object Factory{
        fun create():EventIndexRefresh {
            return EventIndexRefresh()
        }
    }
}
