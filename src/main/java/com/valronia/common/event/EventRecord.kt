/*
 * Mutable event whose type, count and timestamp stay zero until set; create() fills all three
 * fields on a fresh instance in one call.
 */
package com.valronia.common.event

class EventRecord {

    var type = 0

    var count = 0

    var timestamp: Long = 0

    companion object {

        fun create(type: Int, count: Int, timestamp: Long): EventRecord {
            val r = EventRecord()
            r.type = type
            r.count = count
            r.timestamp = timestamp
            return r
        }
    }
}
