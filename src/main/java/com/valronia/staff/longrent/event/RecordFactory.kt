/*
 * Stateless class; create returns a new instance on each call.
 */
package com.valronia.staff.longrent.event

class RecordFactory {
    companion object {
        fun create() : RecordFactory = RecordFactory()
    }
}
